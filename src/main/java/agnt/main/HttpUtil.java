/*
 * HTTP transfer helpers for the agent. They cover a plain download to a file, a download of a
 * file-server path resolved through RcsUrlUtil with a timestamped local name, and a POST upload
 * that returns the response body. Each opens its own HttpURLConnection, copies through 8192-byte
 * buffers and closes every stream and the connection in finally.
 */
package agnt.main;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.lg.LgUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpUtil {
	private HttpUtil() {}
	
	/**
	 * URL 읽어들여 파일로 저장.
	 * @param urlStr
	 * @param saveDir
	 * @param fileName
	 * @return 저장된 파일
	 * @throws Exception
	 */
	public static File httpDownload(String urlStr, String saveDir, String fileName) throws Exception {
		// Missing parent directories are created, and an existing file with the same name is
		// overwritten.
		new File(saveDir).mkdirs();
		File file = new File(saveDir, fileName);
		URL url = new URL(urlStr);
		LgUtil.dglogger().debug("httpDownload: urlStr=["+urlStr+"], tempFile=["+file.getAbsolutePath()+"]");
		HttpURLConnection huc = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			huc = (HttpURLConnection) url.openConnection();
			// getInputStream runs before the FileOutputStream is opened. An error status makes it
			// throw IOException, so in that case no local file is created.
			bis = new BufferedInputStream(huc.getInputStream());
			fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int redLen;
			while ((redLen = bis.read(buf)) != -1) {
				fos.write(buf, 0, redLen);
			}
			fos.flush();
			return file;
		} finally {
			CmnUtil.closeObj(bis);
			CmnUtil.closeObj(fos);
			CmnUtil.closeObj(huc);
		}
	}
	
	/**
	 * FUS 서버 파일을 saveDir 아래로 다운로드
	 * @param serverFilePath
	 * @param saveDir
	 * @param userIndex
	 * @return 저장된 파일
	 * @throws Exception
	 */
	public static File fusDownload(String serverFilePath, String saveDir, int userIndex) throws Exception {
		
		// The user's MAS number picks the server base URL through RcsUrlUtil.
		int masNum = CfgUtil.getConfig().getMasNum(userIndex);
		String urlStr = RcsUrlUtil.getFileUrl(serverFilePath, masNum);
		
		LgUtil.dglogger().debug("fusDownload: urlStr=["+urlStr+"]");
		
		// The timestamp in the local name gives successive downloads of the same server file
		// distinct names, as long as the timestamp differs.
		String fileName = getFileNameFromServerPath(serverFilePath);
		File ret = httpDownload(urlStr, saveDir, fileName);
		
		return ret;
	}
	
	/**
	 * FUS 서버에서 다운로드 받을 파일의 local file name 가져오기
	 * <p>(서버 경로의 마지막 '/' 뒤 파일명에 현재 시각 suffix를 확장자 앞에 붙임)
	 * 
	 * @param serverFilePath FUS서버 파일의 relative path
	 * @return 다운로드 받은 파일이 저장될 파일명
	 */
	public static String getFileNameFromServerPath(String serverFilePath){
		String ret = null;
		// With no '/', lastIndexOf gives -1, so the whole path is the name. Example:
		// a/b/report.txt becomes report-<now>.txt, and a/b/report becomes report-<now>.
		String fname = serverFilePath.substring(serverFilePath.lastIndexOf("/") + 1);
		String suffix = DateUtil.getNow14WithBar();
		int lastDotIdx;
		// The last dot marks the extension, so archive.tar.gz becomes archive.tar-<now>.gz, and a
		// leading-dot name such as .cfg gives -<now>.cfg.
		if ((lastDotIdx = fname.lastIndexOf(".")) != -1) {
			String head = fname.substring(0, lastDotIdx);
			String tail = fname.substring(lastDotIdx);
			ret = head + "-" + suffix + tail;
		} else {
			ret = fname + "-" + suffix;
		}
		
		return ret;
	}
	
	
	/**
	 * Posts the raw file bytes as the request body with the auth ticket header. It routes through
	 * an HTTP proxy when RcsUrlUtil returns one for this MAS number, and returns the whole
	 * response body.
	 */
	public static byte[] httpUpload(String serverUrl, String authTicket, File localFile, int userIndex) throws Exception {
		byte[] ret = null;
		long start = System.currentTimeMillis();
		
		int masNum = CfgUtil.getConfig().getMasNum(userIndex);
		
		URL url = new URL(serverUrl);
		InetSocketAddress pa = RcsUrlUtil.getProxyAddr(masNum);
		HttpURLConnection huc;
		if (pa != null) {
			Proxy prx = new Proxy(Proxy.Type.HTTP, pa);
			huc = (HttpURLConnection) url.openConnection(prx);
		} else {
			huc = (HttpURLConnection) url.openConnection();
		}
		huc.setRequestMethod("POST");
		huc.setRequestProperty("Content-Type", "multipart/form-data");
		huc.setRequestProperty("X-FUS-Authentication", authTicket);
		huc.setDoInput(true);
		huc.setDoOutput(true);
		huc.setUseCaches(false);
		
		byte[] buf = new byte[8192];
		BufferedOutputStream  bos = null;
		BufferedInputStream fbis = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			// 파일 업로드
			bos = new BufferedOutputStream(huc.getOutputStream());
			fbis = new BufferedInputStream(new FileInputStream(localFile));
			int len;
			while ((len = fbis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.flush();
			
			// 파일 업로드 시도에 대한 응답 코드가 200이 아니면 예외 !! 
			int responseCode = huc.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("\"httpUpload fail: Not HTTP_OK! serverUrl=["+serverUrl+"], file=["+CmnUtil.getFilePathForLog(localFile)+"], responseCode=["+responseCode+"]");
			}
			
			// The response is gathered in memory, so its size is bounded only by available heap.
			bis = new BufferedInputStream(huc.getInputStream());
			baos = new ByteArrayOutputStream();
			while ((len = bis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			ret = baos.toByteArray();
			
			long end = System.currentTimeMillis();
			LgUtil.dglogger().debug("httpUpload done: file=["+CmnUtil.getFilePathForLog(localFile)+"], size="+localFile.length()+", time="+(end-start)+"ms");
			
			return ret;
		} finally {
			CmnUtil.closeObj(bos);
			CmnUtil.closeObj(fbis);
			CmnUtil.closeObj(bis);
			CmnUtil.closeObj(baos);
			CmnUtil.closeObj(huc);
		}
	}
	
}
