/*
 * Receives multipart POSTs, reads the target file name from the FILENAME field and the content
 * from the FILEDATA field, and copies that content into the upload directory. It answers in plain
 * text with "good" or an error string. init fixes the directory once, doPost collects the two
 * fields, and processFile does the copy and picks the reply.
 */
package com.evsaro.tg.widget.server.fileupload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

@SuppressWarnings("serial")
public class FileUploadServlet extends HttpServlet {
    private static final long serialVersionUID = -203068807719347459L;
    private static final long MAX_SIZE = 0;
    private static final String CONTENT_TYPE_UNACCEPTABLE = "{error: 'File upload failed.  EXE file can't be uploaded'}0 bytes or less'}";
    private static final String SAVE_FAILED = "{error: 'File upload failed.  The file could not be saved'}";
    /**
     * Form field names the client must send; they are matched ignoring case.
     */
    private static final String KEY_WORD = "FILENAME";
    private static final String DATA = "FILEDATA";
    // The upload directory
    private static final String SAVE_FILE_PATH = "/data/nfsshare/";
    // The init-param saveFilePath in web.xml (ending in '/') overrides SAVE_FILE_PATH
    private String saveFilePath = SAVE_FILE_PATH;

    /**
     * Runs before any request, so every doPost uses the same directory.
     */
    public void init() throws ServletException {
        if (getInitParameter("saveFilePath") != null)
            saveFilePath = getInitParameter("saveFilePath");
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        String json = null;
        // Create a factory for disk-based file items
        FileItemFactory factory = new DiskFileItemFactory();
        // Create a new file upload handler
        ServletFileUpload upload = new ServletFileUpload(factory);
        // Stays empty when the request does not parse, so no file is found below
        List items = Collections.EMPTY_LIST;
        // A parse failure is printed and swallowed, and the request is still answered, with
        // SAVE_FAILED because no items remain.
        try {
            // Parse the request
            items = upload.parseRequest(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator it = items.iterator();
        String tmp = "";
        FileItem data = null;
        while (it.hasNext()) {
            FileItem item = (FileItem) it.next();

            // If a field repeats, the last occurrence wins. The name bytes are decoded with the
            // platform default charset.
            if (item.getFieldName().equalsIgnoreCase(KEY_WORD)) {
                tmp = new String(item.get());

            } else if (item.getFieldName().equalsIgnoreCase(DATA)) {
                data = item;
                continue;
            }
        }
        // Without a FILEDATA part the reply is SAVE_FAILED. Without FILENAME, tmp stays "".
        json = data == null ? SAVE_FAILED : processFile(data, tmp);

        resp.setContentType("text/plain");
        resp.getWriter().write(json);
    }

    private String processFile(FileItem item, String fileName) {
        if (!isContentTypeAcceptable(item)) {
            return CONTENT_TYPE_UNACCEPTABLE;
        }
        File file = null;
        BufferedInputStream input = null;
        BufferedOutputStream out = null;
        int byteRead = -1;
        String json = "good";
        try {
            // Keep only the last path element so the file stays inside the upload directory
            file = new File(saveFilePath + new File(fileName).getName());
            // The saved file is removed when the JVM exits, so uploads last only as long as the
            // server process.
            file.deleteOnExit();
            // Returns false when the file already exists. FileOutputStream then truncates it, so a
            // second upload of a.jpg replaces the first.
            file.createNewFile();
            input = new BufferedInputStream(item.getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Copies one byte at a time. read yields 0 to 255 and write keeps the low 8 bits, so
            // each byte is unchanged.
            while ((byteRead = input.read()) != -1) {
                out.write((char) byteRead);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            json = SAVE_FAILED;
        } catch (IOException e) {
            e.printStackTrace();
            json = SAVE_FAILED;
        } finally {
            // A failure while closing also turns the reply into SAVE_FAILED, even after a complete
            // copy.
            try {
                if (input != null)
                    input.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                json = SAVE_FAILED;
            }
        }

        return json;
    }
    
	private boolean isSizeAcceptable(FileItem item) {
		return item.getSize()<=MAX_SIZE;
	}
    private boolean isContentTypeAcceptable(FileItem item) {
    	return true;
    }

}
