/*
 * Holds one set of server start-up settings as string fields, each null until a caller assigns it,
 * plus three string arrays of exactly eight slots. The fields are package-private, so the wizard
 * panels in this package read and write them directly, as DiffBackup and FullBackup do through
 * dio.keys. duplicate builds an independent copy. Scalar strings are shared, which is harmless
 * because String is immutable, while the arrays are cloned so element writes on one copy do not
 * show in the other.
 */
package zallalix.startDB;

public class ConfigKeys {
    //Interim data
    String DB_DBDIR = null;
    String DB_SVADR = null;
    String DB_SMODE = null;
    String DB_PTNUM     = null;
    String DB_ITIMO     = null;
    String DB_MAXCO = null;
    String DB_SVLOG     = null;
    String DB_NETEC = null;
    String DB_ERMRV     = null;
    String DB_ERMSV     = null;
    String DB_NBUFS     = null;
    String DB_NJNLB = null;
    String DB_SCASZ     = null;
    String DB_FODIR     = null;
    String DB_USRFO = null;
    String DB_DAIFM = null;
    String DB_DAOFM = null;
    String DB_TMIFM = null;
    String DB_TMOFM = null;
    String DB_STROP     = null;
    String DB_RMPAD = null;
    String DB_SQLST = null;
    String DB_BKSVR = null;
    String DB_BKDIR = null;
    String DB_BKODR = null;
    /**
     * A null here means the setting has no value; the backup panels put DB_FBKTM, DB_FBKTV and
     * DB_DBKTV back to null when the user leaves the matching fields empty.
     */
    String DB_FBKTM = null;
    String DB_FBKTV = null;
    String DB_DBKTV = null;
    String DB_DBKMX = null;
    String DB_BKCHK = null;
    String DB_BMODE = null;
    String DB_BKFOM = null;
    String DB_BKTIM = null;
    String DB_BKITV = null;
    String DB_BKFUL = null;
    String DB_BKFRM = null;
    String DB_ATRMD = null;

    String RP_LGDIR = null;

    String DB_ETRPT = null;
    String DB_SPDIR = null;
    String DB_SPLOG = null;
    String DB_SPINC = null;
    String RP_BTIME = null;
    String RP_ITERV = null;
    String RP_RETRY = null;
    String RP_PRIMY = null;
    String RP_PTNUM = null;
    String DB_UMODE     = null;
    String DB_FORCS     = null;

    String  RP_CLEAR    = null;

    String DB_JNLSZ     = null;
    String DB_FOSUB     = null;
    String DB_STSVR     = null;
    String DB_IOSVR     =null;

    String  DD_DDBMD    = null;
    String  DD_GTSVR = null;

    String DD_CTIMO = null;
    String DD_LTIMO = null;
    String DD_GTITV = null;

    /**
     * Each array starts with eight null slots, and duplicate keeps that length because clone
     * copies the whole array.
     */
    String[] DB_ITTDIR = new String[8];
    String[] RP_SLADR = new String[8];
    String[] DB_JNFIL = new String[8];

    /**
     * Returns a new ConfigKeys carrying every field of this one, checked field by field against
     * the declarations above. A field added to the class must also be copied here, or the copy
     * will keep it null.
     */
    public ConfigKeys duplicate() {
        ConfigKeys d  = new ConfigKeys();

        d.DB_SMODE = this.DB_SMODE;
        // clone gives the copy its own array, so d.DB_ITTDIR[i] = x leaves this object's array
        // untouched; the String elements themselves are shared.
        d.DB_ITTDIR = this.DB_ITTDIR.clone();
        d.DB_ATRMD = this.DB_ATRMD;
        d.DB_BKDIR = this.DB_BKDIR;
        d.DB_BKFRM = this.DB_BKFRM;
        d.DB_BKFUL = this.DB_BKFUL;
        d.DB_BKITV = this.DB_BKITV;
        d.DB_BKODR = this.DB_BKODR;
        d.DB_BKSVR = this.DB_BKSVR;
        d.DB_BKTIM = this.DB_BKTIM;
        d.DB_BMODE = this.DB_BMODE;
        d.DB_BKFOM = this.DB_BKFOM;
        d.DB_DAIFM = this.DB_DAIFM;
        d.DB_DAOFM = this.DB_DAOFM;
        d.DB_DBDIR = this.DB_DBDIR;
        d.DB_ETRPT = this.DB_ETRPT;
        d.DB_FBKTM = this.DB_FBKTM;
        d.DB_FBKTV = this.DB_FBKTV;
        d.DB_DBKTV = this.DB_DBKTV;
        d.DB_DBKMX = this.DB_DBKMX;
        d.DB_BKCHK = this.DB_BKCHK;
        d.DB_FODIR = this.DB_FODIR;
        d.DB_FORCS = this.DB_FORCS;
        d.DB_ITIMO = this.DB_ITIMO;
        d.DB_JNFIL = this.DB_JNFIL.clone();
        d.DB_JNLSZ = this.DB_JNLSZ;
        d.RP_LGDIR = this.RP_LGDIR;
        d.DB_MAXCO = this.DB_MAXCO;
        d.DB_NBUFS = this.DB_NBUFS;
        d.DB_NETEC = this.DB_NETEC;
        d.DB_NJNLB = this.DB_NJNLB;
        d.DB_PTNUM = this.DB_PTNUM;

        d.RP_CLEAR = this.RP_CLEAR;
        d.DB_SCASZ = this.DB_SCASZ;
        d.DB_SPDIR = this.DB_SPDIR;
        d.DB_SPLOG = this.DB_SPLOG;
        d.DB_SPINC = this.DB_SPINC;
        d.DB_SQLST = this.DB_SQLST;
        d.DB_STROP = this.DB_STROP;
        d.DB_RMPAD = this.DB_RMPAD;
        d.DB_SVADR = this.DB_SVADR;
        d.DB_SVLOG = this.DB_SVLOG;
        d.DB_TMIFM = this.DB_TMIFM;
        d.DB_TMOFM = this.DB_TMOFM;
        d.DB_UMODE = this.DB_UMODE;
        d.DB_USRFO = this.DB_USRFO;

        d.RP_BTIME = this.RP_BTIME;
        d.RP_ITERV = this.RP_ITERV;
        d.RP_PRIMY = this.RP_PRIMY;
        d.RP_PTNUM = this.RP_PTNUM;
        d.RP_RETRY = this.RP_RETRY;
        d.RP_SLADR = this.RP_SLADR.clone();

        d.DB_FOSUB = this.DB_FOSUB;
        d.DB_STSVR = this.DB_STSVR;
        d.DB_IOSVR = this.DB_IOSVR;

        d.DD_CTIMO = this.DD_CTIMO;
        d.DD_DDBMD = this.DD_DDBMD;
        d.DD_GTITV = this.DD_GTITV;
        d.DD_GTSVR = this.DD_GTSVR;
        d.DD_LTIMO = this.DD_LTIMO;

        d.DB_ERMRV = this.DB_ERMRV;
        d.DB_ERMSV = this.DB_ERMSV;

        return(d);
    }
}
