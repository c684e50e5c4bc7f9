/*
 * Turns a failed DRMToday HTTP exchange into a typed exception with one of the integer codes
 * declared at the bottom of the class. The static create method checks the numeric x-dt-resp-code
 * header first, then the HTTP status and body text, and finally an XML error body. Any
 * x-dt-error-message header values are joined into a custom message. The raw response-code header
 * string is kept as the custom code, and both are appended by toString.
 */
package com.branovex.android.drm;

import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DrmTodayException extends Exception {
    private String customMessage;
    private String customCode;
    private int errorCode;

    /**
     * A code of 0 means no rule matched; the HTTP status is then consulted, and if that also
     * matches nothing, 0 is what getErrorCode returns.
     */
    public static DrmTodayException create(DrmUtils.HttpExecutorException e) {
        String defaultMessage = "Unknown error";
        int code = 0;
        final DrmTodayResponseCode dtRespCode = DrmTodayResponseCode.create(e.responseHeaders);
        if (dtRespCode != null) {
            // Header value 40001 wins over the HTTP status: code becomes ALREADY_ACTIVATED (8),
            // which is non-zero, so the switch below is skipped.
            if (dtRespCode.responseCode == 40001) {
                defaultMessage = "Device Certificate Revocation";
                code = ALREADY_ACTIVATED;
            }
        }

        if (code == 0) {
            switch (e.responseCode) {
                case 412:
                    // The merchant case is detected by substring only, so both error wordings map
                    // to MERCHANT_NOT_FOUND.
                    if (e.responseBody != null && (e.responseBody.contains("Merchant not found") || e.responseBody.contains("Could not find merchant"))) {
                        defaultMessage = "Merchant not found";
                        code = MERCHANT_NOT_FOUND;
                    } else {
                        defaultMessage = "The request was invalid";
                        code = ERROR;
                    }
                    break;
                case 403:
                    if (e.responseBody != null && e.responseBody.contains("Too many concurrent streams")) {
                        defaultMessage = "Too many concurrent sessions";
                        code = TOO_MANY_CONCURRENT_SESSIONS;
                    } else {
                        defaultMessage = "The license request could not be authorized";
                        code = NOT_AUTHORIZED;
                    }
                    break;
                // A 204 carries no body, so it is treated like a 404 and both yield KEY_NOT_FOUND.
                case 204:
                    defaultMessage = "The requested content could not be found";
                    code = KEY_NOT_FOUND;
                    break;
                case 404:
                    defaultMessage = "License Key not found";
                    code = KEY_NOT_FOUND;
                    break;
                default:
                    // For any other status, the body is read as XML and the root element's
                    // errorMessage attribute becomes the message. The code stays 0 unless that
                    // message starts with "Missing assetIds". A parse failure is only logged,
                    // leaving "Unknown error".
                    if (e.responseBody != null) {
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            try {
                                // refuse DOCTYPE declarations so external entities are never resolved
                                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException ignored) {
                                // feature not supported by this parser
                            }
                            DocumentBuilder db = factory.newDocumentBuilder();
                            Document doc = db.parse(new ByteArrayInputStream(e.responseBody.getBytes(Charset.forName("UTF-8"))));
                            defaultMessage = doc.getDocumentElement().getAttribute("errorMessage");
                            if (defaultMessage.startsWith("Missing assetIds")) {
                                code = KEY_NOT_FOUND;
                            }
                        } catch (Exception ex) {
                            Log.d("DrmTodayException", "Unable to parse error response: " + e.responseBody, ex);
                        }
                    }
                    break;
            }
        }

        // With headers x-dt-error-message ["a", "b"] the custom message is "a; b"; with no header
        // or an empty list it stays null.
        String customMessage = null;
        if (e.responseHeaders != null) {
            final List<String> errorMessage = e.responseHeaders.get("x-dt-error-message");
            if (errorMessage != null && errorMessage.size() > 0) {
                customMessage = StringUtils.join(errorMessage, "; ");
            }
        }
        // The custom code is the unparsed header text, so a non-numeric header still shows up
        // verbatim even though its parsed value is -1.
        return new DrmTodayException(defaultMessage, code, customMessage, dtRespCode != null ? dtRespCode.originalResponseCode : null, e);
    }

    @Override
    public String toString() {
        // Example: "com.branovex.android.drm.DrmTodayException: Device Certificate Revocation:
        // 40001: a; b". Null parts are left out.
        String ret = super.toString();
        if (customCode != null) {
            ret += ": " + customCode;
        }
        if (customMessage != null) {
            ret += ": " + customMessage;
        }
        return ret;
    }

    /**
     * These constructors leave customMessage and customCode null, so toString prints only the base
     * message.
     */
    public DrmTodayException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public DrmTodayException(String detailMessage, int errorCode, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public DrmTodayException(String detailMessage, int errorCode, String customMessage, String customCode, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
        this.customMessage = customMessage;
        this.customCode = customCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static final int ERROR = 1;
    public static final int MERCHANT_NOT_FOUND = 1; // same value as ERROR, both come from a 412 response
    public static final int NOT_AUTHORIZED = 2;
    public static final int KEY_NOT_FOUND = 3;
    public static final int TOO_MANY_CONCURRENT_SESSIONS = 6;
    public static final int ALREADY_ACTIVATED = 8;
}
