/*
 * Gathers the constants of many modules into one type: by implementing all of their interfaces,
 * GblCnst exposes each inherited constant as GblCnst.NAME.
 */
package agnt.cmn;

import agnt.cch.CchConst;
import agnt.cfg.CfgConst;
import agnt.ds.DsConst;
import agnt.dt.DtConst;
import agnt.dt.MasConst;
import agnt.ftch.FtchConst;
import agnt.lg.LgConst;
import agnt.main.MainConst;
import agnt.main.RsltCode;
import agnt.main.qry.QryConst;
import agnt.qu.QuConst;
import agnt.ss.SsConst;
import agnt.std.clr.ClrConst;
import agnt.std.ftch.StdFtchConst;
import agnt.std.main.StdConst;
import agnt.std.qu.StdQuConst;
import agnt.stt.SttConst;
import agnt.ui.UiConst;

import ext.ExtConst;
import ext.inst.InstConst;

/**
 * A field name declared in two of these interfaces becomes ambiguous through GblCnst and will not
 * compile.
 */
public class GblCnst implements CmnConst, CchConst, DsConst, DtConst, InstConst, LgConst, MainConst, QuConst, SsConst, SttConst, 
	UiConst, MasConst, RsltCode, QryConst, CfgConst, ClrConst, StdConst, FtchConst, StdFtchConst, StdQuConst, ExtConst {

}
