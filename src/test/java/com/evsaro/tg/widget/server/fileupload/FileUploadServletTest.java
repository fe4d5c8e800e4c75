/*
 * Runs the upload servlet outside a container. The request, response and servlet config are
 * dynamic proxies that answer by method name, and post feeds a fixed multipart body through a
 * ServletInputStream over a byte array. The response proxy records the content type in a field
 * shared with the tests and collects the written text. One test expects the file saved under the
 * upload's base name in the configured folder, with the answer good; the other points the folder
 * at a missing directory and expects the error answer.
 */
package com.evsaro.tg.widget.server.fileupload;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUploadServletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, args) -> answer.apply(m.getName(), args));
    }

    /**
     * Filled by the response proxy when the servlet sets a content type; a one-slot array so the
     * lambda can write it.
     */
    private final String[] contentType = new String[1];

    /** Posts a.png to a servlet saving into dir; returns its answer. */
    private String post(String dir) throws Exception {
        // the body a browser or Flash sends: field names in another case, a name with a path
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"Filename\"\r\n\r\n../elsewhere/a.png\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"a.png\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\u0089PNG data\r\n--XyZ--\r\n";
        ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1));
        ServletInputStream stream = new ServletInputStream() {
            public int read() { return in.read(); }
            // Reports finished once the array stream has no bytes left.
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener l) { }
        };
        HttpServletRequest req = proxy(HttpServletRequest.class, (m, a) -> {
            switch (m) {
            case "getMethod": return "POST";
            case "getContentType": return "multipart/form-data; boundary=XyZ";
            // Only content-length is answered, matched ignoring case; every other header is null.
            case "getHeader": return "content-length".equalsIgnoreCase((String) a[0]) ? "" + body.length() : null;
            case "getContentLength": return body.length();
            case "getContentLengthLong": return (long) body.length();
            case "getInputStream": return stream;
            default: return null;
            }
        });
        StringWriter answer = new StringWriter();
        HttpServletResponse resp = proxy(HttpServletResponse.class, (m, a) -> {
            if (m.equals("setContentType"))
                contentType[0] = (String) a[0];
            return m.equals("getWriter") ? new PrintWriter(answer, true) : null;
        });
        FileUploadServlet servlet = new FileUploadServlet();
        // Only the saveFilePath init parameter is answered; all others are null.
        servlet.init(proxy(ServletConfig.class, (m, a) -> m.equals("getInitParameter") && "saveFilePath".equals(a[0]) ? dir : null));

        servlet.doPost(req, resp);
        return answer.toString();
    }

    @Test
    public void savesThePostedFileUnderItsBaseNameInTheConfiguredFolder() throws Exception {
        String dir = folder.getRoot().getPath() + "/";
        assertEquals("good", post(dir));
        assertEquals("text/plain", contentType[0]);
        assertEquals("\u0089PNG data", new String(Files.readAllBytes(new File(dir, "a.png").toPath()), StandardCharsets.ISO_8859_1));
        // One entry in the temp root: the path sent in the Filename field did not produce a second
        // file there.
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void answersAnErrorWhenTheFileCannotBeSaved() throws Exception {
        // The missing subfolder does not exist, so saving fails and the servlet answers with its
        // error text.
        assertEquals("{error: 'File upload failed.  The file could not be saved'}", post(folder.getRoot().getPath() + "/missing/"));
    }
}
