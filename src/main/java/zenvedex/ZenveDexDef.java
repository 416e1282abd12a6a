/*
 * Holds constants shared by the tools: parameter type codes, name and buffer length limits, page
 * counts and sizes, config file modes, restore phase codes and native return codes. The restore
 * phase and return codes are static but not final, so they can be reassigned at run time.
 */
package zenvedex;

/*------------------------------------------------------------
* 类:ZenveDexDef
* 功  能:
*         工具共用的常量定义
-------------------------------------------------------------*/

public class ZenveDexDef {

	/**----------------------------------------------
	 *              参数类型定义
	 *------------------------------------------------*/
	public final static int	CHAR_TYP=0x1000;
	public final static int	INT_TYP=0x2000;
	public final static int	FILE_TYP=0xD200;
	public final static int	ADRARRY_TYP=0x9100;
	public final static int	BOOLEAN_TYP=0xA000;
	/**
	 * The CHAR_TYP bit is already set in 0xB000, so TIME_TYP equals 0xB000. BBF_TYP works out to
	 * 0xC100.
	 */
	public final static int	TIME_TYP=(CHAR_TYP |       0xB000);
	public final static int	DBF_TYP=0xC000;
  public final static int	BBF_TYP=(DBF_TYP |         0x0100);
  public final static int	TMPF_TYP=0xC200;
  public final static int	INTERVL_TYP=0xC400;
	public final static int	RVAL_TYP=0xC800;
	public final static int	MSTR_TYP=0xD100;
	public final static short LEN_FNAME=255;
	public final static short DD_MAX_SLAVE=	256;      	/* 最大从系统数 */
	/**
	 * JRestore.rollover caps each journal batch at this count, to match its 8*256-byte name
	 * buffer.
	 */
	public final static short MAX_JNLFILE=8;            /* 最大日志文件数 */
	public final static short LEN_BUFFER=1024;
	public final static short LEN_DBNAME=128;
	public final static short LEN_NTSDBNAME=129;
	public final static short LEN_TBNAME=128;
	public final static short LEN_COLUMN_NAME=128;
	public final static short LEN_ID=   128;
	public final static short LEN_USRNAME=128;
	public final static short LEN_PASSWORD=16;
	public final static short DEFAULT_PRECISION=17;
	public final static short DEFAULT_SCALE=6;
	public final static short MAX_INTERVAL_DIGIT=3;
	public final static int  MAX_SCHEDULE_INTEVAL_DAY=365;
	public final static int MAX_PAGES_DIGIT=6;
	/**
	 * 524287 is 2^19 - 1, which fits in MAX_PAGES_DIGIT (6) digits.
	 */
	public final static int MAX_PAGES=(524287);
	public final static int MIN_PAGES=3;
	public final static short BYTES_PER_PAGE=8192;
	public final static short MAX_COLSIZE_DIGIT=4;
	/**
	 * Both tables have four entries. The array references are final, but their elements can still
	 * be changed.
	 */
	public final static int PG_PER_PE[]=
	{165, 333, 671, 1347};
	public final static int PE_PER_BE []=
	{2004, 2026, 2716, 2723};
	public final static long PAGE_1K    =1024L;   /* bytes per page */
	public final static long  PAGE_4K   =4096L;
	public final static long  PAGE_8K   =8192L;
	public final static long  PAGE_16K  =16384L;
	public final static long  PAGE_32K  =32768L;

	public final static String CONFIG_R="r";
	/**
	 * CONFIG_W is "r+" mode, which JRestore.start uses to edit dmconfig.ini.
	 */
	public final static String CONFIG_W="r+";

	/**
	 * ENG_ART_ROV and ENG_JNLOVER share the value 3.
	 */
	public static int ENG_BEG_ROV = 0;
	public static int ENG_INP_ROV = 1;
	public static int ENG_END_ROV = 2;
	public static int ENG_ART_ROV = 3;
	public static int ENG_JNLOVER = 3;

	public static int RTN_OK = 0;
	/**
	 * JRestore treats ERR_ROV_NEED_MORE like RTN_OK for cistart and cirollover.
	 */
	public static int ERR_ROV_NEED_MORE = 53;

	public final static int ABOUTBOX_JDBATOOL = 0;
    public final static int ABOUTBOX_JSERVERMANAGER = 1;
    public final static int ABOUTBOX_JCONFIGURATIONTOOL = 2;
    public final static int ABOUTBOX_DATATRANSFERTOOL = 3;
    public final static int ABOUTBOX_DATABASEMONITOR = 4;
    public final static int ABOUTBOX_JSQL2 = 5;

}
