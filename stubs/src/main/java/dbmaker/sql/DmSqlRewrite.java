// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): the DBMaker SQL that H2 rejects, mapped to
// what H2 runs instead, and the settings each H2 session gets so that DBMaker's names work.
package dbmaker.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DmSqlRewrite {

	/**
	 * The rewrites: a row per DBMaker statement form a job sends, as {pattern (whole statement, case-insensitive),
	 * H2 statement}. In the H2 statement $n is group n of the match, quoted for use inside '...'. The stand-in's own
	 * work is done by the functions of the catalog (catalog.sql, DmFunctions), called through SET @DM_RESULT = f(…)
	 * so that the statement returns no result set, as DBMaker's does.
	 */
	private static final String[][] REWRITES = {
		// jsvrmgr diagnose (zallalix/diagnoseDB/CheckBasicSystemTable): CHECK CATALOG BASIC
		{"CHECK\\s+CATALOG(\\s+BASIC)?", "SET @DM_RESULT = SYSTEM.DM_CHECK('CATALOG', NULL)"},
		// jsvrmgr diagnose (CheckBasicSystemTable, CheckRelatedTablespace): CHECK TABLESPACE ts EXPRESS
		{"CHECK\\s+TABLESPACE\\s+(\\S+)(\\s+EXPRESS)?", "SET @DM_RESULT = SYSTEM.DM_CHECK('TABLESPACE', '$1')"},
		// jsvrmgr diagnose (CheckBasicSystemTable, RepairStatus): CHECK TABLE owner.table
		{"CHECK\\s+TABLE\\s+(.+?)", "SET @DM_RESULT = SYSTEM.DM_CHECK('TABLE', '$1')"},
		// jsvrmgr diagnose (CheckBasicSystemTable): rebuild index i for owner.table
		{"REBUILD\\s+INDEX\\s+(\\S+)\\s+FOR\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_REBUILD_INDEX('$1', '$2')"},
		// jsvrmgr backup (zallalix/backup/BackupProcess): online full backup, BEGIN BACKUP ... END BACKUP DATAFILE
		{"BEGIN\\s+BACKUP", "SET @DM_RESULT = SYSTEM.DM_BACKUP('BEGIN')"},
		{"END\\s+BACKUP\\s+DATAFILE", "SET @DM_RESULT = SYSTEM.DM_BACKUP('DATAFILE')"},
		// jsvrmgr backup (BackupProcess): online incremental backup, BEGIN INCREMENTAL BACKUP ... END BACKUP JOURNAL
		{"BEGIN\\s+INCREMENTAL\\s+BACKUP", "SET @DM_RESULT = SYSTEM.DM_BACKUP('INCREMENTAL')"},
		{"END\\s+BACKUP\\s+JOURNAL", "SET @DM_RESULT = SYSTEM.DM_BACKUP('JOURNAL')"},
		// jdba monitor, session page and journal status (A27): KILL CONNECTION n
		{"KILL\\s+CONNECTION\\s+(\\d+)", "SET @DM_RESULT = ABORT_SESSION($1)"},
		// jdba monitor, session page (A27): call SETAFFINITY(n, 'mask') / call SETPRIORITY(n, level)
		{"CALL\\s+SETAFFINITY\\s*\\(\\s*(\\d+)\\s*,\\s*'([01]*)'\\s*\\)",
			"MERGE INTO SYSTEM.DMSESSIONOPTION (CONNECTION_ID, AFFINITY_MASK) KEY(CONNECTION_ID) VALUES ($1, '$2')"},
		{"CALL\\s+SETPRIORITY\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)",
			"MERGE INTO SYSTEM.DMSESSIONOPTION (CONNECTION_ID, PRIORITY_LEVEL) KEY(CONNECTION_ID) VALUES ($1, $2)"},
		// jdba monitor, pending transactions (A27): a client's PREPARE COMMIT name (H2's two-phase commit) with
		// the time it was prepared noted first
		{"PREPARE\\s+COMMIT\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_PREPARED('$1'); PREPARE COMMIT $r1"},
		// jdba monitor, database monitor page (A27): the alias "user" is a keyword in H2
		{"SELECT\\s+COUNT\\(user\\.USER_NAME\\)\\s+FROM\\s+SYSUSER\\s+user\\s*,\\s*SYSAUTHUSER\\s+authuser\\s+"
			+ "WHERE\\s+authuser\\.USER_NAME\\s*=\\s*user\\.USER_NAME",
			"SELECT COUNT(u.USER_NAME) FROM SYSTEM.SYSUSER u, SYSTEM.SYSAUTHUSER a WHERE a.USER_NAME = u.USER_NAME"},
		// ---- jdba views, triggers, users, groups, domains, synonyms, schemas, ACL, text indexes ----
		// jdba users (A21, wizard.user.Wizard_user): GRANT CONNECT TO u [password]
		{"GRANT\\s+CONNECT\\s+TO\\s+(\\S+)(?:\\s+(\\S+))?", "SET @DM_RESULT = SYSTEM.DM_GRANT_CONNECT('$1', '$2')"},
		// jdba users (A21, User.PasswordDlg): ALTER PASSWORD OF u TO new_password
		{"ALTER\\s+PASSWORD\\s+OF\\s+(\\S+)\\s+TO\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_ALTER_PASSWORD('$1', '$2')"},
		// jdba users (A21, DatabaseConnection.dropUser): REVOKE CONNECT FROM u [RESTRICT|CASCADE]
		{"REVOKE\\s+CONNECT\\s+FROM\\s+(\\S+)(?:\\s+(RESTRICT|CASCADE))?", "SET @DM_RESULT = SYSTEM.DM_REVOKE_CONNECT('$1', '$2')"},
		// jdba groups (A22, wizard.group.Wizard_group): CREATE GROUP g (an H2 role)
		{"CREATE\\s+GROUP\\s+(\\S+)", "CREATE ROLE $1"},
		// jdba groups (A22, DatabaseConnection.dropGroup): DROP GROUP g
		{"DROP\\s+GROUP\\s+(\\S+)", "DROP ROLE $1"},
		// jdba users / groups (A21, A22: wizards, UserInfo, GroupInfo): ADD u1, u2 TO GROUP g
		{"ADD\\s+(.+?)\\s+TO\\s+GROUP\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_ADD_TO_GROUP('$1', '$2')"},
		// jdba users / groups (A21, A22: UserInfo, GroupInfo): REMOVE u1, u2 FROM GROUP g
		{"REMOVE\\s+(.+?)\\s+FROM\\s+GROUP\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_REMOVE_FROM_GROUP('$1', '$2')"},
		// jdba users (A21, Wizard_user, UserInfo): GRANT RESOURCE TO u / REVOKE RESOURCE FROM u; H2 ignores the bare
		// word RESOURCE (Oracle's), so the role is named quoted
		{"GRANT\\s+RESOURCE\\s+TO\\s+(.+)", "GRANT \"RESOURCE\" TO $r1"},
		{"REVOKE\\s+RESOURCE\\s+FROM\\s+(.+)", "REVOKE \"RESOURCE\" FROM $r1"},
		// jdba triggers (A12, wizard.trigger.Wizard_trg): CREATE TRIGGER n BEFORE|AFTER ... ON t ... FOR EACH ROW|STATEMENT ...
		{"CREATE\\s+TRIGGER\\s+(\\S+)\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_TRIGGER('$1', '$2')"},
		// jdba triggers (A12, Trigger.TriggerInfo): ALTER TRIGGER n REPLACE WITH ... [; ALTER TRIGGER n ON t ENABLE|DISABLE]
		{"ALTER\\s+TRIGGER\\s+(\\S+)\\s+REPLACE\\s+WITH\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_REPLACE_TRIGGER('$1', '$2')"},
		// jdba triggers (A12, Trigger.TriggerInfo): ALTER TRIGGER n ON t ENABLE|DISABLE
		{"ALTER\\s+TRIGGER\\s+(\\S+)\\s+ON\\s+(\\S+)\\s+(ENABLE|DISABLE)", "SET @DM_RESULT = SYSTEM.DM_ENABLE_TRIGGER('$1', '$2', '$3')"},
		// jdba triggers (A12, DatabaseConnection.dropTrigger): DROP TRIGGER n FROM t
		{"DROP\\s+TRIGGER\\s+(\\S+)\\s+FROM\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_TRIGGER('$1', '$2')"},
		// jdba domains (A19, wizard.domain.Wizard_domain): CREATE DOMAIN d type [SYSTEM] DEFAULT v [ON UPDATE] ...
		{"CREATE\\s+DOMAIN\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_DOMAIN('$1')"},
		// jdba synonyms (A20, wizard.synonym.Wizard_synonym): create synonym s for [db:]owner.object
		{"CREATE\\s+SYNONYM\\s+(\\S+)\\s+FOR\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_SYNONYM('$1', '$2')"},
		// jdba synonyms (A20, Synonym.SynonymList): DROP SYNONYM s
		{"DROP\\s+SYNONYM\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_SYNONYM('$1')"},
		// jdba ACL (A24, wizard.acl.CreateAclWizardPanel4): GRANT ALLOW|BLOCK TO u1, u2 'addresses'
		{"GRANT\\s+(ALLOW|BLOCK)\\s+TO\\s+(.+?)\\s+'(.*)'", "SET @DM_RESULT = SYSTEM.DM_GRANT_ACL('$1', '$2', '$3')"},
		// jdba ACL (A24, Acl.AclList): REVOKE ALLOW|BLOCK FROM u 'addresses'
		{"REVOKE\\s+(ALLOW|BLOCK)\\s+FROM\\s+(\\S+)\\s+'(.*)'", "SET @DM_RESULT = SYSTEM.DM_REVOKE_ACL('$1', '$2', '$3')"},
		// jdba ACL (A24, wizard.acl.AlterAclWizardPanel3): ALTER ACL ORDER OF u TO ALLOW|BLOCK
		{"ALTER\\s+ACL\\s+ORDER\\s+OF\\s+(\\S+)\\s+TO\\s+(ALLOW|BLOCK)", "SET @DM_RESULT = SYSTEM.DM_ALTER_ACL_ORDER('$1', '$2')"},
		// jdba text indexes (A10, wizard.tidx / wizard.ivftidx): CREATE [IVF] TEXT INDEX n ON t (cols) [options]
		{"CREATE\\s+(IVF\\s+)?TEXT\\s+INDEX\\s+(\\S+)\\s+ON\\s+([^\\s(]+)\\s*\\((.+?)\\).*",
			"SET @DM_RESULT = SYSTEM.DM_CREATE_TEXT_INDEX('$1', '$2', '$3', '$4')"},
		// jdba text indexes (A10, TextIndex.TextIndexList): DROP [IVF] TEXT INDEX n FROM t
		{"DROP\\s+(?:IVF\\s+)?TEXT\\s+INDEX\\s+(\\S+)\\s+FROM\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_TEXT_INDEX('$1', '$2', TRUE)"},
		// jdba text indexes (A10, TextIndex.TextIndexList): REBUILD TEXT INDEX n FOR t [FULL], built again from the rows
		{"REBUILD\\s+TEXT\\s+INDEX\\s+(\\S+)\\s+FOR\\s+(\\S+)(?:\\s+FULL)?", "SET @DM_RESULT = SYSTEM.DM_DROP_TEXT_INDEX('$1', '$2', FALSE)"},
		// ---- jdba tablespaces, stored commands, database links, schedules, replications, tasks ----
		// jdba tablespaces (A4, wizard.tablespace.Wizard_ts): CREATE [AUTOEXTEND] TABLESPACE ts DATAFILE f TYPE = DATA, ...
		{"CREATE\\s+(AUTOEXTEND\\s+)?TABLESPACE\\s+(\\S+)\\s+DATAFILE\\s+(.+)",
			"SET @DM_RESULT = SYSTEM.DM_CREATE_TABLESPACE('$1', '$2', '$3')"},
		// jdba tablespaces (A4, DatabaseConnection.dropTablespace): DROP TABLESPACE ts
		{"DROP\\s+TABLESPACE\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_TABLESPACE('$1')"},
		// jdba tablespaces (A4, Tablespace.TableSpaceInfo): ALTER TABLESPACE ts SET READ ONLY|READ WRITE|AUTOEXTEND ON|OFF, ADD DATAFILE f
		{"ALTER\\s+TABLESPACE\\s+(\\S+)\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_ALTER_TABLESPACE('$1', '$2')"},
		// jdba tablespaces (A4, MoveTableSpaceDialog, Table.TableSchema): alter table t move tablespace ts
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+MOVE\\s+TABLESPACE\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_MOVE_TABLE('$1', '$2')"},
		// jdba tablespaces (A4, MoveTableSpaceDialog, Index.MoveIndexDialog): rebuild index i for t in ts
		{"REBUILD\\s+INDEX\\s+(\\S+)\\s+FOR\\s+(\\S+)\\s+IN\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_MOVE_INDEX('$1', '$2', '$3')"},
		// jdba stored commands (A14, CreateStoredCommandDlg, StoredCommandInfo, Qbe.CreateAsDlg): CREATE [OR REPLACE] COMMAND c AS stmt
		{"CREATE\\s+(OR\\s+REPLACE\\s+)?COMMAND\\s+(\\S+)\\s+AS\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_COMMAND('$1', '$2', '$3')"},
		// jdba stored commands (A14, StoredCommand.ExecuteCommand): EXEC COMMAND c [(?, ...)]: the stored statement's rows
		{"EXEC(?:UTE)?\\s+COMMAND\\s+(\\S+?)\\s*\\((.*)\\)", "CALL SYSTEM.DM_EXEC_COMMAND('$1', $2)"},
		{"EXEC(?:UTE)?\\s+COMMAND\\s+(\\S+)", "CALL SYSTEM.DM_EXEC_COMMAND('$1')"},
		// jdba stored commands (A14, DatabaseConnection.dropCommand): DROP COMMAND c
		{"DROP\\s+COMMAND\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_COMMAND('$1')"},
		// jdba stored commands (A14, StoredCommandInfo, RebuildCommandMenuitem): rebuild command c
		{"REBUILD\\s+COMMAND\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_REBUILD_COMMAND('$1')"},
		// jdba stored procedures (A15, wizard.storedprocedure.CreateJavaProcedureWizardPanel): a Java procedure,
		// CREATE [OR REPLACE] [JAVA] PROCEDURE p (IN a type, ...) [LANGUAGE JAVA] EXTERNAL NAME 'jar:class.method'
		{"(CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:JAVA\\s+)?PROCEDURE\\s+(?!FROM\\s).*\\sEXTERNAL\\s+NAME\\s+'.*)",
			"SET @DM_RESULT = SYSTEM.DM_CREATE_JAVA_PROCEDURE('$1')"},
		// jdba stored procedures (A15, CreateECProcedureWizardPanel, StoredProcedureInfo): create procedure from 'file'
		// (a CALL: the wizard sends it through executeQuery)
		{"CREATE\\s+PROCEDURE\\s+FROM\\s+'(.*)'", "CALL SYSTEM.DM_CREATE_PROCEDURE_FROM_FILE('$1')"},
		// jdba stored procedures (A15, DatabaseConnection.dropProcedure): DROP PROCEDURE [module.][owner.]p
		{"DROP\\s+PROCEDURE\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_PROCEDURE('$1')"},
		// jdba jar files (A15, wizard.jarfile.WizardPanel3, DatabaseConnection.removeJarfile): ADD JARFILE j path; REMOVE JARFILE j
		{"ADD\\s+JARFILE\\s+(\\S+)\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_ADD_JARFILE('$1', '$2')"},
		{"REMOVE\\s+JARFILE\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_REMOVE_JARFILE('$1')"},
		// jdba command / procedure permissions (A14, A15, StoredCommand.CommandPermissionTableModel):
		// GRANT EXECUTE ON COMMAND|PROCEDURE o TO u, ...; REVOKE EXECUTE ON COMMAND|PROCEDURE o FROM u, ...
		{"GRANT\\s+EXECUTE\\s+ON\\s+(COMMAND|PROCEDURE)\\s+(\\S+)\\s+TO\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_GRANT_EXECUTE('$1', '$2', '$3')"},
		{"REVOKE\\s+EXECUTE\\s+ON\\s+(COMMAND|PROCEDURE)\\s+(\\S+)\\s+FROM\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_REVOKE_EXECUTE('$1', '$2', '$3')"},
		// jdba database links (A16, wizard.databaselink.Panel_dblink1): CREATE PUBLIC|PRIVATE DATABASE LINK l CONNECT TO db [IDENTIFIED BY u [p]]
		{"CREATE\\s+(PUBLIC\\s+|PRIVATE\\s+)?DATABASE\\s+LINK\\s+(\\S+)\\s+(CONNECT\\s+TO\\s+.+)",
			"SET @DM_RESULT = SYSTEM.DM_CREATE_DBLINK('$1', '$2', '$3')"},
		// jdba database links (A16, DatabaseLink.DatabaseLinkList): DROP [PUBLIC] DATABASE LINK l
		{"DROP\\s+(PUBLIC\\s+)?DATABASE\\s+LINK\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_DBLINK('$1', '$2')"},
		// jdba schedules (A17, wizard.schedule.Wizard_schedule, Schedule.ScheduleInfo): CREATE|ALTER SCHEDULE FOR REPLICATION TO db ...
		{"CREATE\\s+SCHEDULE\\s+FOR\\s+REPLICATION\\s+TO\\s+(\\S+)(.*)", "SET @DM_RESULT = SYSTEM.DM_CREATE_SCHEDULE('$1', '$2')"},
		{"ALTER\\s+SCHEDULE\\s+FOR\\s+REPLICATION\\s+TO\\s+(\\S+)(.*)", "SET @DM_RESULT = SYSTEM.DM_ALTER_SCHEDULE('$1', '$2')"},
		// jdba schedules (A17, DatabaseConnection.dropSchedule): DROP SCHEDULE FOR REPLICATION TO db
		{"DROP\\s+SCHEDULE\\s+FOR\\s+REPLICATION\\s+TO\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_SCHEDULE('$1')"},
		// jdba schedules (A17, Schedule.SynchronizeDlg): SYNCHRONIZE REPLICATION TO db [NO] WAIT
		{"SYNCHRONIZE\\s+REPLICATION\\s+TO\\s+(\\S+)(?:\\s+(?:NO\\s+)?WAIT)?", "SET @DM_RESULT = SYSTEM.DM_SYNCHRONIZE('$1')"},
		// jdba replications (A18, wizard.sync.Wizard_sync / wizard.async.Wizard_async): CREATE [ASYNC] REPLICATION r WITH PRIMARY AS ...
		{"CREATE\\s+REPLICATION\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_REPLICATION('S', '$1')"},
		{"CREATE\\s+ASYNC\\s+REPLICATION\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_CREATE_REPLICATION('A', '$1')"},
		// jdba replications (A18, DatabaseConnection.dropReplication): DROP REPLICATION r FROM t
		{"DROP\\s+REPLICATION\\s+(\\S+)\\s+FROM\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_DROP_REPLICATION('$1', '$2')"},
		// jdba replications (A18, Replication.ReplicationInfo): ALTER REPLICATION r ON t ADD|DROP REPLICATE TO dest
		{"ALTER\\s+REPLICATION\\s+(\\S+)\\s+ON\\s+(\\S+)\\s+(ADD|DROP)\\s+REPLICATE\\s+TO\\s+(.+)",
			"SET @DM_RESULT = SYSTEM.DM_ALTER_REPLICATION('$1', '$2', '$3', '$4')"},
		// jdba synchronous replication wizard (A18, wizard.sync.Panel_syncdest2): SELECT ... FROM db:owner.table ...
		// reads that table of database db (a database link or a dmconfig.ini section)
		{"(SELECT\\s.*?\\sFROM\\s+)(\"(?:[^\"]|\"\")*\"|[^\\s\":,]+)\\s*:\\s*(.+)", "CALL SYSTEM.DM_REMOTE_QUERY('$2', '$1$3')"},
		// jdba tasks (A25, Task.TaskInfo): call "SYSTEM"."SCHEDULE_RELOAD" (TASK_* / SCHEDULE_* calls are aliases)
		{"CALL\\s+\"?SYSTEM\"?\\.\"?SCHEDULE_RELOAD\"?(?:\\s*\\(\\s*\\))?", "SET @DM_RESULT = SYSTEM.SCHEDULE_RELOAD()"},
		// jdba tables, indexes, foreign keys, table data (A5-A9, A11; dbmaker.sql.DmTables):
		// CREATE [TEMP] TABLE t (... UNIQUE name (..), FOREIGN KEY name (..) ..., USER|SYSTEM DEFAULT v [ON UPDATE])
		//   [IN ts] [LOCK MODE x] [FILLFACTOR n] [NOCACHE] (wizard.table.Wizard_tb)
		{"(CREATE\\s+(?:TEMP\\s+|TEMPORARY\\s+)?TABLE\\s+(?!IF\\s)(?!.*\\)\\s*AS\\s+SELECT\\s).*)", "SET @DM_RESULT = SYSTEM.DM_CREATE_TABLE('$1')"},
		// CREATE [UNIQUE|AUTO] INDEX i ON t (cols) [WHERE c] [IN ts] [FILLFACTOR n] [DISABLE] (wizard.idx.Wizard_idx)
		{"(CREATE\\s+(?:UNIQUE\\s+|AUTO\\s+)?INDEX\\s+(?!IF\\s).*)", "SET @DM_RESULT = SYSTEM.DM_CREATE_INDEX('$1')"},
		// ALTER TABLE t FOREIGN KEY name (cols) REFERENCES t2 (cols) ON UPDATE a ON DELETE b (wizard.foreignkey.Wizard_fk)
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+FOREIGN\\s+KEY\\s+(\\S+)\\s*(\\(.*)", "ALTER TABLE $r1 ADD CONSTRAINT $r2 FOREIGN KEY $r3"},
		// ALTER TABLE t DROP FOREIGN KEY name (ForeignKey.ForeignKeyList)
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+DROP\\s+FOREIGN\\s+KEY\\s+(\\S+)", "ALTER TABLE $r1 DROP CONSTRAINT $r2"},
		// ALTER TABLE t SET LOCK MODE x | FILLFACTOR n | NOCACHE ON|OFF (Table.TableProperties)
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+SET\\s+(LOCK\\s+MODE|FILLFACTOR|NOCACHE)\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_TABLE_OPTION('$1', '$2', '$3')"},
		// DROP INDEX i FROM o.t; ALTER INDEX i ON o.t RENAME TO n (Index.IndexList, Index.RenameIndexDlg)
		// (XML index: through DmTables.dropIndex, which also drops the XML indexes H2 has not)
		{"DROP\\s+INDEX\\s+(\"(?:[^\"]|\"\")*\"|\\S+)\\s+FROM\\s+(.+?)", "SET @DM_RESULT = SYSTEM.DM_DROP_INDEX('$1', '$2')"},
		// (XML index: rename through DmTables.renameIndex, which also renames the XML indexes H2 has not)
		{"ALTER\\s+INDEX\\s+(\\S+)\\s+ON\\s+(\"(?:[^\"]|\"\")*\"|[^\\s.\"]+)\\s*\\.\\s*\\S+\\s+RENAME\\s+TO\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_RENAME_INDEX('$1', '$2', '$3')"},
		// DISABLE INDEX i|ALL FOR t (Index.IndexList, popups); REBUILD INDEX: see DmFunctions.rebuildIndex
		{"DISABLE\\s+INDEX\\s+(\\S+)\\s+FOR\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_INDEX_STATE('$1', '$2', 0, NULL)"},
		// UPDATE STATISTICS SET t MODE=m, SAMPLE=n (n = -1: smart sample ratio, 0: none); UPDATE STATISTICS t [(INDEX i)] [SAMPLE = n] (Table.TableStatistics)
		{"UPDATE\\s+STATISTICS\\s+SET\\s+(\\S+)\\s+MODE\\s*=\\s*(\\d+)\\s*,\\s*SAMPLE\\s*=\\s*(-?\\d+)", "SET @DM_RESULT = SYSTEM.DM_STATISTICS_MODE('$1', $2, $3)"},
		{"UPDATE\\s+STATISTICS\\s+(\\S+?)\\s*(?:\\(\\s*INDEX\\s+[^)]*\\))?\\s*(?:SAMPLE\\s*=\\s*\\d+)?", "SET @DM_RESULT = SYSTEM.DM_UPDATE_STATISTICS('$1')"},
		// row identity of the edit-data tab (Table.DataPanel, DataTableModel): SELECT OID, ... and ... WHERE OID = 'hex'x
		{"SELECT\\s+OID\\s*(,.*)", "SELECT RAWTOHEX(CAST(_ROWID_ AS BINARY(8))) AS OID$r1"},
		// a bare UNIQUE column of SYSINDEX in a condition (DatabaseConnection.isIndexNameExist, foreign key wizards)
		{"(SELECT\\s.*?\\bSYSINDEX\\b.*?[^.\\w\"])UNIQUE(\\s*(?:!=|<>|=).*)", "$r1\"UNIQUE\"$r2"},
		{"((?:UPDATE|DELETE)\\s+.*\\bWHERE\\s+)OID\\s*=\\s*'([0-9A-Fa-f]+)'x", "$r1_ROWID_ = 0x$2"},
		// A8: a BLOB cell's data read back by its row (tableCell.BlobEditorNoJAIButton export / view, BlobEditorButton)
		{"(SELECT\\s.*\\bWHERE\\s+)OID\\s*=\\s*'([0-9A-Fa-f]+)'x(.*)", "$r1_ROWID_ = 0x$2$r3"},
		// jdba TDE (A31, TDE.AddTDEDlg / TDEDlg): ALTER TABLE t MODIFY (c ENCRYPT|DECRYPT, ...) with nothing
		// but ENCRYPT / DECRYPT items (before the schema tab's general MODIFY row below): dbmaker.sql.DmMonitor.tde
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+MODIFY\\s*\\(((?:\\s*(?:\"(?:[^\"]|\"\")*\"|[^\\s,\"()]+)\\s+(?:ENCRYPT|DECRYPT)\\s*,?)+)\\s*\\)",
			"SET @DM_RESULT = SYSTEM.DM_TDE('$1', '$2')"},
		// the schema tab (Table.TableSchema, A6): ALTER TABLE t ADD (c def [GIVE v], ...) and
		// MODIFY (c NAME TO n | TYPE TO t | [NOT] NULL TO [NOT] NULL | DEFAULT TO .. | DROP DEFAULT | BEFORE/AFTER x, ...)
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+(ADD|MODIFY)\\s*\\((.*)\\)", "SET @DM_RESULT = SYSTEM.DM_ALTER_TABLE('$1', '$2', '$3')"},
		// ALTER TABLE t DROP (c1, c2) [RESTRICT|CASCADE]; ALTER TABLE t PRIMARY KEY (cols) (Table.TableSchema, A6)
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+DROP\\s*\\((.*)\\)(?:\\s*(?:RESTRICT|CASCADE))?", "ALTER TABLE $r1 DROP COLUMN ($r2)"},
		{"ALTER\\s+TABLE\\s+(\\S+)\\s+PRIMARY\\s+KEY\\s*(\\(.*\\))", "ALTER TABLE $r1 ADD PRIMARY KEY $r2"},
		// add trace on t / remove trace on t (Table.TableSchema, A6)
		{"ADD\\s+TRACE\\s+ON\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_TRACE('$1', 1)"},
		{"REMOVE\\s+TRACE\\s+ON\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_TRACE('$1', 0)"},
		// GRANT|REVOKE privileges ON t TO|FROM u with ALTER, INDEX, REFERENCE or column rights (Table.TablePermission, A7)
		{"(GRANT|REVOKE)\\s+((?:SELECT|INSERT|UPDATE|DELETE|ALTER|INDEX|REFERENCES?|\\s|,|\\([^)]*\\))*?"
			+ "(?:ALTER|INDEX|REFERENCES?|\\([^)]*\\))(?:SELECT|INSERT|UPDATE|DELETE|ALTER|INDEX|REFERENCES?|\\s|,|\\([^)]*\\))*?)"
			+ "\\s+ON\\s+(\\S+)\\s+(?:TO|FROM)\\s+(.+)", "SET @DM_RESULT = SYSTEM.DM_GRANT('$1', '$2', '$3', '$4')"},
		// ---- jdba main window ----
		// jdba database popup (A3, PopupMenuitem.CheckMenuitem): CHECK DB
		{"CHECK\\s+DB", "SET @DM_RESULT = SYSTEM.DM_CHECK('DB', NULL)"},
		// jdba Statistics > Update Statistics (A26, DbFrame): UPDATE STATISTICS, every table of the database
		{"UPDATE\\s+STATISTICS", "SET @DM_RESULT = SYSTEM.DM_UPDATE_ALL_STATISTICS()"},
		// jdba Statistics > Reset Statistics (A26, DbaMenuBar): SET SYSINFO CLEAR, SYSINFO's and jmonitor's counters from 0
		{"SET\\s+SYSINFO\\s+CLEAR", "SET @DM_RESULT = SYSTEM.DM_SYSINFO_CLEAR()"},
	};

	/** DBMaker column names that are keywords in H2 (SYSINFO.VALUE). */
	private static final String NON_KEYWORDS = "VALUE, UNIQUE"; // UNIQUE: SYSINDEX.UNIQUE

	private static final List<Pattern> PATTERNS = new ArrayList<Pattern>();

	static {
		for (String[] row : REWRITES)
			PATTERNS.add(Pattern.compile("\\s*" + row[0] + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL));
	}

	private DmSqlRewrite() {
	}

	/** The H2 form of a DBMaker statement (the statement itself when no rewrite matches). */
	static String rewrite(String sql) {
		if (sql == null)
			return null;
		for (int r = 0; r < REWRITES.length; r++) {
			Matcher m = PATTERNS.get(r).matcher(sql);
			if (m.matches()) {
				String h2 = REWRITES[r][1];
				// $rn: group n as written (rewrites that keep the statement's own text)
				for (int g = m.groupCount(); g >= 1; g--)
					h2 = h2.replace("$r" + g, m.group(g) == null ? "" : m.group(g));
				for (int g = m.groupCount(); g >= 1; g--)
					h2 = h2.replace("$" + g, m.group(g) == null ? "" : m.group(g).replace("'", "''"));
				return h2;
			}
		}
		return outerJoin(general(sql));
	}

	// ---- jdba lock page (A27; applies to every statement no row above matched): DBMaker's general forms
	// that H2 lacks. 1) A trailing FOR BROWSE (read without locks) is dropped: H2 reads committed rows without locks
	// anyway. 2) A binary literal 'hex'x becomes the text 'hex': the stand-in keeps object ids as text (SYSLOCK's
	// 'owner.table', the hex of the edit-data tab's OID), so DBMaker's binary OID literals compare with text.
	private static final Pattern FOR_BROWSE = Pattern.compile("(?is)(.*?)\\s+FOR\\s+BROWSE\\s*;?\\s*");

	static String general(String sql) {
		Matcher m = FOR_BROWSE.matcher(sql);
		if (m.matches())
			sql = m.group(1);
		if (sql.indexOf('\'') < 0)
			return sql;
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c == '"' || c == '\'') {
				int end = i + 1;
				while (end < sql.length() && (sql.charAt(end) != c || end + 1 < sql.length() && sql.charAt(end + 1) == c))
					end += sql.charAt(end) == c ? 2 : 1; // a doubled quote stays inside the literal
				end = Math.min(end + 1, sql.length());
				String lit = sql.substring(i, end);
				out.append(lit);
				i = end;
				// 'hex'x (not x'hex', not a name going on after the x)
				if (c == '\'' && i < sql.length() && (sql.charAt(i) == 'x' || sql.charAt(i) == 'X')
						&& (i + 1 == sql.length() || !Character.isLetterOrDigit(sql.charAt(i + 1)) && sql.charAt(i + 1) != '_')
						&& lit.matches("'[0-9A-Fa-f]*'") && (i - lit.length() == 0 || !Character.isLetterOrDigit(sql.charAt(i - lit.length() - 1))))
					i++;
				continue;
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}

	/**
	 * The statements each new H2 session runs: DBMaker's column names usable, the catalog (schema SYSTEM) found
	 * without a schema name, and the user's own schema (DBMaker: the owner) current when there is one.
	 */
	static List<String> sessionSetup(Connection h2) throws SQLException {
		List<String> sql = new ArrayList<String>();
		sql.add("SET NON_KEYWORDS " + NON_KEYWORDS);
		Statement st = h2.createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = CURRENT_USER");
		rs.next();
		boolean own = rs.getInt(1) > 0;
		rs.close();
		st.close();
		if (own) {
			String user = "\"" + h2.getMetaData().getUserName().replace("\"", "\"\"") + "\"";
			sql.add("SET SCHEMA " + user);
			sql.add("SET SCHEMA_SEARCH_PATH " + user + ", SYSTEM, PUBLIC");
		}
		else {
			sql.add("SET SCHEMA_SEARCH_PATH SYSTEM, PUBLIC");
		}
		return sql;
	}

	// ---- jdba users, groups, views, commands, procedures (A13, A21, A22): DBMaker's outer join ----
	// "FROM a x OUTER b y WHERE conds" (each part of a UNION ALL) becomes "FROM a x LEFT JOIN b y ON <conds naming y or
	// no table> WHERE <conds naming x>"; parameter order is kept as long as the ON conditions come first (they do).
	private static final Pattern OUTER = Pattern.compile(
			"(.*?\\bFROM\\s+\\S+\\s+(\\w+))\\s+OUTER\\s+(\\S+\\s+(\\w+))\\s+WHERE\\s+(.*?)(\\s+ORDER\\s+BY\\s+.*)?",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	static String outerJoin(String sql) {
		if (!Pattern.compile("\\sOUTER\\s", Pattern.CASE_INSENSITIVE).matcher(sql).find())
			return sql;
		String[] parts = sql.split("(?i)\\s+UNION\\s+ALL\\s+");
		StringBuilder out = new StringBuilder();
		for (int p = 0; p < parts.length; p++) {
			Matcher m = OUTER.matcher(parts[p].trim());
			String part = parts[p];
			if (m.matches()) {
				List<String> on = new ArrayList<String>();
				List<String> where = new ArrayList<String>();
				for (String cond : splitAnd(m.group(5))) {
					boolean left = Pattern.compile("\\b" + m.group(2) + "\\.", Pattern.CASE_INSENSITIVE).matcher(cond).find();
					boolean right = Pattern.compile("\\b" + m.group(4) + "\\.", Pattern.CASE_INSENSITIVE).matcher(cond).find();
					(left && !right ? where : on).add(cond);
				}
				part = m.group(1) + " LEFT JOIN " + m.group(3) + " ON " + join(on) + (where.isEmpty() ? "" : " WHERE " + join(where))
						+ (m.group(6) == null ? "" : m.group(6));
			}
			out.append(p == 0 ? "" : " UNION ALL ").append(part);
		}
		return out.toString();
	}

	/** The conditions of a WHERE clause joined by AND at the top level. */
	private static List<String> splitAnd(String where) {
		List<String> conds = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		String up = where.toUpperCase();
		for (int i = 0; i < where.length(); i++) {
			char ch = where.charAt(i);
			if (ch == '\'')
				quoted = !quoted;
			else if (!quoted && ch == '(')
				depth++;
			else if (!quoted && ch == ')')
				depth--;
			else if (!quoted && depth == 0 && up.startsWith("AND", i) && i > 0 && Character.isWhitespace(where.charAt(i - 1))
					&& i + 3 < where.length() && Character.isWhitespace(where.charAt(i + 3))) {
				conds.add(where.substring(start, i).trim());
				start = i + 3;
			}
		}
		conds.add(where.substring(start).trim());
		return conds;
	}

	private static String join(List<String> conds) {
		StringBuilder sb = new StringBuilder();
		for (String c : conds)
			sb.append(sb.length() == 0 ? "" : " AND ").append(c);
		return sb.toString();
	}
}
