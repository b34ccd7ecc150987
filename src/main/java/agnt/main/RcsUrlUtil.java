/*
 * Resolves a server address for a MAS number and for file uploads, trying a fixed configured
 * address first, then an address recommended by an RCS server over HTTP, then an emergency
 * configured address. The HTTP query can go through a proxy, whose address is cached for the last
 * MAS number in two static fields. The XML reply is accepted only when its Result element reads
 * "0". getFileUrl turns the file-server address into an upload URL, using a configured mapped
 * address instead when one exists.
 */
package agnt.main;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.lg.LgUtil;
import agnt.ss.AddrInfo;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class RcsUrlUtil {
    /**
     * Result text of a successful RCS reply; any other value is logged and the lookup yields null.
     */
    private static final String RCS_RESULT_SUCCESS = "0";
    
    private RcsUrlUtil() {}

    /**
     * Returns null when the reply's Result is not the success value; connection, I/O and XML parse
     * errors propagate to the caller.
     */
    private static AddrInfo getRecommandedAddress(String rcsUrl, int masNum)
            throws Exception {

        AddrInfo ret = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(rcsUrl);
            InetSocketAddress pa = getProxyAddr(masNum);
            HttpURLConnection huc;
            if(pa != null) {
                Proxy prx = new Proxy(Proxy.Type.HTTP, pa);
                huc = (HttpURLConnection) url.openConnection(prx);
            }
            else {
                huc = (HttpURLConnection) url.openConnection();
            }
            // The same configured value bounds both the connect phase and each read.
            int timeoutMsec = CfgUtil.getConfig().getSockTimeoutMsec();
            huc.setConnectTimeout(timeoutMsec);
            huc.setReadTimeout(timeoutMsec);

            // The stream is assigned only after the request succeeds, so the finally block closes
            // it only when it was opened.
            bis = new BufferedInputStream(huc.getInputStream());

            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities or DTDs from the response
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = builder.build(bis);
            
            Element rcpRootElem = document.getRootElement();
            Element resultElem = rcpRootElem.getChild("Result");
            String result = resultElem.getTextTrim();
            if (RCS_RESULT_SUCCESS.equals(result)) { // success
                Element resourceElem = rcpRootElem.getChild("Resource");
                String ip = resourceElem.getChildTextTrim("Address");
                // The port text comes from a child named "port", and 80 is passed to toInt as the
                // fallback.
                int port = StringUtil.toInt(resourceElem.getChildTextTrim("port"), 80);
                ret = new AddrInfo(ip, port);
            } 
            else { // error
                LgUtil.sslogger().warn(
                        "RcsUrlUtil.getRecommandedAddress{" + masNum + "}: " + 
                                "rcs result=" + result);
            }
        }
        finally {
            CmnUtil.closeObj(bis);
        }

        return ret;
    }

    /**
     * Holds the proxy for a single MAS number only, the one in proxyMasNum; asking for another
     * number replaces it.
     */
    private static InetSocketAddress proxyAddr = null;
    private static int proxyMasNum;

    public static InetSocketAddress getProxyAddr(int masNum) {
        // A null cached proxy also fails this check, so a MAS number with no proxy configured
        // rereads the config on every call. With calls for 1, 1 and 2 where both have proxies, the
        // config is read on the first and third calls.
        if (proxyAddr == null || proxyMasNum != masNum) {
            proxyAddr = getProxyIsa(masNum);
            proxyMasNum = masNum;
        }
        return proxyAddr;
    }

    private static InetSocketAddress getProxyIsa(int masNum) {
        String addr = CfgUtil.getConfig().getProxyAddr(masNum);
        if(StringUtil.isNullOrEmpty(addr)) {
            return null;
        }
        
        InetSocketAddress ret = null;
        try {
            String host = null;
            int port = 0;
            // For "proxy:8080", host is "proxy" and port 8080; for "proxy" alone, port stays 0. A
            // non-numeric port throws, is logged below, and the method returns null, so the
            // request connects directly.
            String[] sary = addr.split(":");
            if (sary.length > 1) {
                host = sary[0].trim();
                port = Integer.parseInt(sary[1].trim());
            } else if (sary.length == 1) {
                host = sary[0];
            }
            ret = new InetSocketAddress(host, port);
        } catch (Exception e) {
            LgUtil.sslogger().error("proxyAddr: [" + addr + "]", e);
        }

        return ret;
    }

    /**
     * Never throws. On UnknownHostException it retries once with the URL's host replaced by the
     * emergency RCS address; any other failure, or a failed retry, gives null.
     */
    private static AddrInfo getRecommandedAddressSafe(String rcsUrl, int masNum) {
        AddrInfo ret = null;
        try {
            ret = getRecommandedAddress(rcsUrl, masNum);
        } catch (UnknownHostException uhe) {
            LgUtil.dglogger().warn(
                    "getRecommandedAddress-1: " + uhe.toString());
            
            String rcsAddr = CfgUtil.getConfig().getEmerRcsAddr(masNum);
            String rcsUrl2 = StringUtil.replaceHost(rcsUrl, rcsAddr);
            try {
                ret = getRecommandedAddress(rcsUrl2, masNum);
            } catch (Exception e1) {
                LgUtil.sslogger().error("getRecommandedAddress-2: ", e1);
            }
        } catch (Exception e2) {
            LgUtil.sslogger().error("getRecommandedAddress-3: ", e2);
        }

        return ret;
    }

    public static AddrInfo getMasAddress(int masNum) {
        AddrInfo ret = null;
        
        // configFile에 고정주소가 추가되었는지 확인.
        String fixAddr = CfgUtil.getConfig().getMasAddr(masNum);
        if (!StringUtil.isNullOrEmpty(fixAddr)) {
            ret = AddrInfo.parseAddr(fixAddr);
        } else {
            String rcsUrl = CfgUtil.getConfig().getRcsUrlForMas(masNum);
            ret = getRecommandedAddressSafe(rcsUrl, masNum);
            
            // Null here covers both a failed request and a non-success Result, so both fall back
            // to the emergency address.
            if (ret == null) {
                String emerMasAddr = CfgUtil.getConfig().getEmerMasAddr(masNum);
                ret = AddrInfo.parseAddr(emerMasAddr);
            }
        }

        return ret;
    }

    /**
     * Follows the same chain as getMasAddress, but with the file-server settings and the
     * file-message RCS URL.
     */
    private static AddrInfo getTcsMsgFileAddress(int masNum) {
        AddrInfo ret = null;
        String fixAddr = CfgUtil.getConfig().getFusAddr(masNum);
        if (!StringUtil.isNullOrEmpty(fixAddr)) {
            ret = AddrInfo.parseAddr(fixAddr);
        } else {
            String rcsUrl = CfgUtil.getConfig().getRcsUrlForTcsMsgFile(masNum);
            ret = getRecommandedAddressSafe(rcsUrl, masNum);

            if(ret == null) {
                String emerFusAddr = CfgUtil.getConfig().getEmerFusAddr(masNum);
                ret = AddrInfo.parseAddr(emerFusAddr);
            }
        }

        return ret;
    }
    
    /**
     * <p>
     *  첨부파일 업로드를 위해 서버에 접속할 URL을 구한다.
     * </p>
     * @param path 서버 주소 뒤에 붙일 경로
     * @param masNum MAS 번호
     * @return "http://" + 주소 + path
     */
    public static String getFileUrl(String path, int masNum) {
        String ret = null;
        AddrInfo ainfo = getTcsMsgFileAddress(masNum);
        // The mapping is looked up by MAS number and the resolved address; when a mapped address
        // exists it replaces the resolved one in the URL.
        String mappedAddr = CfgUtil.getConfig().getMappedAddr(masNum, ainfo.getAddr());
        if (!StringUtil.isNullOrEmpty(mappedAddr)) {
            AddrInfo mappedainfo = AddrInfo.parseAddr(mappedAddr);
            // Path is appended right after the address, so it must start with "/" to form a valid
            // URL.
            ret = "http://" + mappedainfo.getAddr() + path;
        } else {
            ret = "http://" + ainfo.getAddr() + path;
        }
        return ret;
    }
    
}
