package executor.sql;

import java.sql.Connection;

import ui.JsqlUI;

public class ExecuteQuery  extends SqlCommand {
	private JsqlUI ui = null;
	private Connection con = null;
	private String queryStatement = null;
	
	public ExecuteQuery(JsqlUI ui, Connection con, String queryStatement) {
		this.ui = ui;
		this.con = con;
		this.queryStatement = queryStatement;
	}

	@Override
	public void execute() {
		if (con == null) {
			ui.getUIManager().getReporter().report("Connection not connect yet.");
			return;
		}
	}
}
