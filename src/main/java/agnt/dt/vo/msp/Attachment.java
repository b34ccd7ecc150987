/*
 * Describes one attachment by its id and tracks where its content lives at each stage: the stored
 * dbContent, a storage URL with an uploaded flag, a final server URL and an optional local file.
 * isStrgDone needs both strgUrl and the uploaded flag, while isSvrJobDone needs only a non-null
 * finalUrl. That finalUrl is supplied by setFinalUrl or by setDbContent with the server-URL flag.
 * The MMS type and subtype choose the name and extension used by generateUniqueMmsTempFileName.
 */
package agnt.dt.vo.msp;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;

import java.io.File;

public class Attachment {
    private int     id;
    private String  dbContent = null;
    private String  strgUrl   = null;
    private String  finalUrl  = null;
    /**
     * The defaults are type 0, which the switch treats as text, and subtype -1, which matches no
     * subtype case.
     */
    private int     mmsContentType    = 0;
    private int     mmsContentSubtype = -1;
    private boolean strgUploaded = false;

    private File    file = null;

    public Attachment(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * DB에 저장된 내용을 리턴한다. 본 내용은 다음과 같은 경로 중 하나가 된다.
     * (1) 로컬 정적경로
     * (2) 서버 동적경로
     * (3) 웹 정적경로
     * (4) 기타
     */
    public String getDbContent() {
        return dbContent;
    }

    /**
     * A null dbContent is returned unchanged instead of throwing. Any other value comes back
     * trimmed.
     */
    public String getDbContentTrim() {
        return dbContent == null ? dbContent : dbContent.trim();
    }

    /**
     * 서버경로 타입이면 그 값을 finalUrl로도 설정한다.
     */
    public void setDbContent(String dbContent, boolean isSvrUrlType) {
        this.dbContent = dbContent;
        if (isSvrUrlType) {
            setFinalUrl(dbContent);
        }
    }

    /**
     * dbContent가 웹콘텐츠 타입의 값인지 리턴한다.
     */
    public boolean isWebContent() {
        if (dbContent != null) {
            return dbContent.trim().toLowerCase().startsWith("http");
        }
        else {
            return false;
        }
    }

    public String getStrgUrl() {
        return strgUrl;
    }

    public void setStrgUrl(String strgUrl) {
        this.strgUrl = strgUrl;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        // A null argument is ignored, so neither setFinalUrl(null) nor setDbContent(null, true)
        // can clear a finalUrl that is already set.
        if (finalUrl != null) {
            this.finalUrl = finalUrl.trim();
        }
    }

    public void setStrgUploaded(boolean strgUploaded) {
        this.strgUploaded = strgUploaded;
    }

    /**
     * 스토리지 작업이 완료되었는지 여부를 리턴한다.
     */
    public boolean isStrgDone() {
        if (strgUrl != null && strgUploaded) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 서버측 작업이 완료되었는지 여부를 리턴한다.
     */
    public boolean isSvrJobDone() {
        if (finalUrl != null) {
            return true;
        }
        else {
            return false;
        }
    }

    public int getMmsContentType() {
        return mmsContentType;
    }

    public void setMmsContentType(int mmsContentType) {
        this.mmsContentType = mmsContentType;
    }

    public int getMmsContentSubtype() {
        return mmsContentSubtype;
    }

    public void setMmsContentSubtype(int mmsContentSubtype) {
        this.mmsContentSubtype = mmsContentSubtype;
    }

    /**
     * MMS 콘텐츠 종류에 따라 "종류-현재시각+난수.확장자" 형식의 임시파일명을 생성한다.
     */
    public String generateUniqueMmsTempFileName() {
        String name = null;
        String ext = null;

        // Image subtype 0 gives jpg, 1 to 3 give sis, and any other value, including the default
        // -1, gives img. Audio subtype 0 gives aac, 1 gives mp3 and anything else gives ado. Video
        // subtype 0 gives mp4 and anything else gives vdo.
        switch (mmsContentType) {
        // For type 0 or any type without a case, name and ext stay null. String concatenation then
        // renders them as "null", giving a file name like "null-<time><n>.null".
        case 0:
            // Text
            break;
        case 1: // Image
            name = "image";
            if (mmsContentSubtype == 0) {
                ext = "jpg";
            }
            else if (mmsContentSubtype < 1 || mmsContentSubtype > 3) {
                ext = "img";
            }
            else {
                ext = "sis";
            }
            break;
        case 2: // Audio
            name = "audio";
            if (mmsContentSubtype == 0) {
                ext = "aac";
            }
            else if (mmsContentSubtype == 1) {
                ext = "mp3";
            }
            else {
                ext = "ado";
            }
            break;
        case 3: // Video
            name = "video";
            if (mmsContentSubtype == 0) {
                ext = "mp4";
            }
            else {
                ext = "vdo";
            }
            break;
        }

        // The random number follows the timestamp with no padding or separator. Image subtype 0
        // gives "image-" plus the time text, the number and ".jpg".
        String fileName = name + "-" + DateUtil.getNow14WithBar() + CmnUtil.getRandomInt(0, 99999) + "." + ext;
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        // Each field goes on its own indented line, using the platform's line separator.
        String LINE_END = System.getProperty("line.separator");
        String INDENT = "  ";
        StringBuilder retValue = new StringBuilder();
        retValue.append("Attachment (").append(INDENT)
                .append("id"         ).append("=[").append(id        ).append("]"   ).append(LINE_END).append(INDENT)
                .append("dbContent"  ).append("=[").append(dbContent ).append("]"   ).append(LINE_END).append(INDENT)
                .append("strgUrl"    ).append("=[").append(strgUrl   ).append("]"   ).append(LINE_END).append(INDENT)
                .append("strgUploaded").append("=[").append(strgUploaded   ).append("]"   ).append(LINE_END).append(INDENT)
                .append("finalUrl"   ).append("=[").append(finalUrl  ).append("]"   ).append(LINE_END).append(INDENT)
                .append("mmsContentType").append("=[").append(mmsContentType).append("]")
                                                      .append(LINE_END).append(INDENT)
                .append("mmsContentSubtype").append("=[").append(mmsContentSubtype).append("]")
                                                      .append(LINE_END).append(INDENT)
                .append("file"       ).append("=[").append(file      ).append("]"   ).append(LINE_END)
                .append(")");

        return retValue.toString();
    }
}
