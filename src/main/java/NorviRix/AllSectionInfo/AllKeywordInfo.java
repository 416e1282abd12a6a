/*
 * Assigns each configuration keyword an integer group code in a fixed, class-wide table, filled
 * once when the class loads, and answers lookups by keyword regardless of case. The table is only
 * read through keywordInfo, and AllSectionInfo.isChangedSide uses that lookup to keep only changed
 * keywords whose code is 0. No instance is needed, since the table and the lookup are both static.
 */
package NorviRix.AllSectionInfo;

import java.util.HashMap;
import java.util.Map;

public class AllKeywordInfo
{
  /**
   * Maps each keyword to its group code, and the codes stored below are 0, 1, 2 and 4. Keys are
   * stored in lower case as written, and because a HashMap keeps one value per key, a second put
   * of the same key would silently replace the earlier code.
   */
  static Map<String,Integer> keymap = new HashMap<String,Integer>();
	
  public AllKeywordInfo()
  {
  	
  }

  /**
   * Runs once when the class is first used, so the table is complete before any call to
   * keywordInfo. Entries are grouped by code: the 0 block, then the 1 block, then the rp_ keys
   * with 2 and 4, then more 0 entries.
   */
  static
  {
    keymap.put("db_bkcmp",0);
    keymap.put("db_atrmd",0);
    keymap.put("db_usrbb",0);
    keymap.put("db_bkspm",0);
    keymap.put("db_bksvr",0);
    keymap.put("db_lgsvr",0);
    keymap.put("db_wsort",0);
    keymap.put("db_idxln",0);
    keymap.put("db_idxlg",0);
    keymap.put("db_stsvr",0);
    keymap.put("db_nbufs",0);
    keymap.put("db_stpwd",0);
    keymap.put("db_bkodr",0);
    keymap.put("db_extnp",0);
    keymap.put("db_rtime",0);
    keymap.put("db_dbkmx",0);
    keymap.put("db_gcwtm",0);
    keymap.put("db_bkfrm",0);
    keymap.put("db_exthd",0);
    keymap.put("db_lgerr",0);
    keymap.put("db_bktim",0);
    keymap.put("db_jnfil",0);
    keymap.put("dd_ddbmd",0);
    keymap.put("db_turbo",0);
    keymap.put("db_bmode",0);
    keymap.put("db_ctblm",0);
    keymap.put("db_jnlsz",0);
    keymap.put("db_fltdb",0);
    keymap.put("db_idxdp",0);
    keymap.put("db_ermsv",0);
    keymap.put("db_usrfo",0);
    keymap.put("db_tmpdir",0);
    keymap.put("db_bbfil",0);
    keymap.put("db_pgsiz",0);
    keymap.put("db_ststv",0);
    keymap.put("db_bfrsz",0);
    keymap.put("db_ittdir",0);
    keymap.put("db_lglck",0);
    keymap.put("db_bkrts",0);
    keymap.put("db_lgstm",0);
    keymap.put("db_tskno",0);
    keymap.put("db_ststm",0);
    keymap.put("db_netec",0);
    keymap.put("db_schsv",0);
    keymap.put("db_idcap",0);
    keymap.put("db_stmod",0);
    keymap.put("db_ermrv",0);
    keymap.put("db_forcs",0);
    keymap.put("dd_ctimo",0);
    keymap.put("db_lbdir",0);
    keymap.put("db_svlog",0);
    keymap.put("db_spdir",0);
    keymap.put("db_lgpar",0);
    keymap.put("db_forux",0);
    keymap.put("db_lgsys",0);
    keymap.put("db_ifmem",0);
    keymap.put("db_stssp",0);
    keymap.put("dd_gtitv",0);
    keymap.put("db_fbktv",0);
    keymap.put("db_bkfom",0);
    keymap.put("db_njnlb",0);
    keymap.put("db_bkdir",0);
    keymap.put("db_letrp",0);
    keymap.put("db_lgdir",0);
    keymap.put("db_fosub",0);
    keymap.put("db_scasz",0);
    keymap.put("db_bkful",0);
    keymap.put("db_maxco",0);
    keymap.put("db_chkfl",0);
    keymap.put("db_fbktm",0);
    keymap.put("db_bkitv",0);
    keymap.put("db_spinc",0);
    keymap.put("db_idxtv",0);
    keymap.put("db_sqlst",0);
    keymap.put("db_gcchk",0);
    keymap.put("db_etrpt",0);
    keymap.put("db_usrdb",0);
    keymap.put("db_gcmxw",0);
    keymap.put("db_idxtm",0);
    keymap.put("db_itimo",0);
    keymap.put("db_stacl",0);
    keymap.put("db_lgfno",0);
    keymap.put("db_lgpln",0);
    keymap.put("dd_ltimo",0);
    keymap.put("db_iosvr",0);
    keymap.put("db_idxsv",0);
    keymap.put("db_bkchk",0);
    keymap.put("db_lgday",0);
    keymap.put("db_lgsql",0);
    keymap.put("db_lgfsz",0);
    keymap.put("db_letpt",0);
    keymap.put("db_bkzip",0);
    keymap.put("db_lgzip",0);
    keymap.put("dd_gtsvr",0);
    keymap.put("db_fodir",0);
    keymap.put("db_dbfil",0);
    keymap.put("db_dbktv",0);
    keymap.put("db_itcmd",0);
    keymap.put("db_order",0);
    keymap.put("db_smode",0);
    keymap.put("db_dbdir",0);
    keymap.put("db_schlgdir",0);
    keymap.put("db_schlglev",0);
    keymap.put("db_umode",0);
    keymap.put("db_lcode",0);
    keymap.put("db_rstsn",0);

    keymap.put("db_splog",1);
    keymap.put("db_difco",1);
    keymap.put("db_paswd",1);
    keymap.put("db_ctimo",1);
    keymap.put("db_isolv",1);
    keymap.put("db_rmpad",1);
    keymap.put("db_fotyp",1);
    keymap.put("db_usrid",1);
    keymap.put("db_atcmt",1);
    keymap.put("db_errlcode",1);
    keymap.put("db_ltimo",1);
    keymap.put("db_netzc",1);
    keymap.put("db_clilcode",1);
    keymap.put("db_cbmod",1);
    keymap.put("db_dtclt",1);
    keymap.put("db_sqlen",1);
    
//  for disaster template section
    keymap.put("rp_reset",2);
    keymap.put("rp_iterv",2);
    keymap.put("rp_clear",2);
    keymap.put("rp_retry",2);
    keymap.put("rp_sladr",2);
    keymap.put("rp_lgdir",2);
    keymap.put("rp_btime",2);

    keymap.put("rp_primy",4);
    keymap.put("rp_ptnum",4);
    
//  notstandard and static keywords
    keymap.put("db_strop",0);
    keymap.put("db_daofm",0);
    keymap.put("db_ptnum",0);
    keymap.put("db_svadr",0);
    keymap.put("db_tmifm",0);
    keymap.put("db_strsz",0);
    keymap.put("db_daifm",0);
    keymap.put("db_tmofm",0);
    keymap.put("db_tdemd",0);
  }

  /**
   * Scans every key and compares without regard to case, so "DB_BKCMP" finds the entry stored as
   * "db_bkcmp" and returns 0. A keyword not in the table returns -1, and so does a null keyword,
   * because equalsIgnoreCase(null) is false. The scan is linear in the table size rather than a
   * direct hash lookup, which is what lets case be ignored.
   */
  public static int keywordInfo(String keyword){
    for(String key: keymap.keySet()){
      if(key.equalsIgnoreCase(keyword))
        return keymap.get(key);
    }
    
    // -1 marks a keyword absent from the table, so callers that compare with 0 treat it like any
    // other non-zero code.
    return -1;
  }
}
