package executor.sql;

import executor.Command;

/**
 * 执行命令的接口
 * 命令模式
 *
 */
public abstract class SqlCommand implements Command {
}
