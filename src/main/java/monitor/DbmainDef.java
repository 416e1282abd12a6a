/*
 * Static table of the statistics the monitor can chart. Each KeyObject pairs a resource-bundle key
 * with its number, and each entry's array index equals that number, running 0 to 33. DataSet,
 * DataTableModel and LineDialog's data objects reach an entry through DataObject.keyindex.
 * DataTableModel shows keys 31 to 33 raw.
 */
package monitor;

public
class DbmainDef{
    /**
     * The order is fixed by the numbers, because lookups index the array directly. A new entry
     * needs the next number, and KeyObject's flag string must be longer than that number. Building
     * this array registers one locale listener per entry, 34 in all.
     */
    static KeyObject[] keys =
	{
	    //-------------- transactions ---------------//
	    new KeyObject("Number_of_transaction_start",0)	,
	    new KeyObject("Number_of_transaction_commit",1)	,
	    new KeyObject("Number_of_transaction_abort",2)	,
	    new KeyObject("Number_of_checkpoint",3)	,
	    //-------------- locks ---------------//
	    new KeyObject("Number_of_lock_requests",4) ,
	    new KeyObject("Number_of_deadlock_detect",5) ,
	    //-------------- journal ---------------//
	    new KeyObject("Nubmer_of_journal_block_reads",6) ,
	    new KeyObject("Number_of_journal_block_writes",7) ,
	    new KeyObject("Number_of_journal_record_writes",8) ,
	    new KeyObject("Number_of_journal_block_forces",9) ,
	    new KeyObject("Number_of_commit_waits",10) ,
	    //---------- I/O ------------//
	    new KeyObject("Number_of_logical_read",11) ,
	    new KeyObject("Number_of_logical_write",12) ,
	    new KeyObject("Number_of_physical_reads",13) ,
	    new KeyObject("Number_of_physical_writes",14) ,
	    //---------- record manager ------------//
	    new KeyObject("Number_of_index_page_splits_occurring",15) ,
	    new KeyObject("Number_of_data_pages_compressed",16) ,
	    //------------ lock manager ------------//
	    new KeyObject("Number_of_row_to_page_lock_escalation",17) ,
	    new KeyObject("Number_of_page_to_table_lock_escalation",18) ,
	    new KeyObject("Number_of_fail_lock_timeout",19) ,
	    new KeyObject("Number_of_locks_waited",20) ,
	    //------ sql execution   ------//
	    new KeyObject("Number_of_SELECT_operation",21) ,
	    new KeyObject("Number_of_INSERT_operation",22) ,
	    new KeyObject("Number_of_UPDSTE_operation",23) ,
	    new KeyObject("Number_of_DELETE_operation",24) ,
	    new KeyObject("Number_of_SQLPrepare_call",25) ,
	    new KeyObject("Number_of_SQLExecute_call",26) ,
	    new KeyObject("Number_of_SQLExecDirect_call",27) ,
	    //------ JDBC/ODBC ------//
	    new KeyObject("Number_of_fetch",28),

	    //------ other information ----------//
	    new KeyObject("CPU_usage",29),
	    new KeyObject("Max_number_of_peak_connect",30),
	    new KeyObject("Free_physical_memory",31),
	    new KeyObject("Total_swap_space",32),
	    new KeyObject("Free_swap_space",33)
	};
}
