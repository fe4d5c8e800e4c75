package com.evsaro.tg.widget.standin.adplatform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Stand-in for the ad platform's creative upload servlets, which are not part of this project:
 * servlet/CreativeImageUpload, servlet/IMCreativeImageUpload (query parameter flash) and
 * servlet/PrecisionCreativeImageUploadServlet (query parameter first).
 * <p>
 * Each file of the multipart part "userfile" is stored as &lt;md5&gt;.&lt;extension&gt; in the
 * folder named by the context parameter creativeImageFolder (default
 * ${java.io.tmpdir}/creative-images). The answer is one JSON object of strings per file, joined by
 * "###": status SUCC with filename, data (the stored path), width, height, size and md5, or a
 * failure with TYPE_ERROR (a type the form does not take) or FILE_ERROR (a file whose size cannot
 * be read) in data. The Precision path echoes first in every object.
 */
public class CreativeImageUploadServlet extends HttpServlet {

	public static final String FOLDER_PARAM = "creativeImageFolder";

	private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "gif", "png");

	static File folder(ServletContext context) {
		String folder = context.getInitParameter(FOLDER_PARAM);
		File dir = new File(folder != null ? folder : System.getProperty("java.io.tmpdir") + "/creative-images");
		dir.mkdirs();
		return dir;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String flash = req.getParameter("flash");
		String first = req.getParameter("first");
		List<String> types;
		if (first != null) {
			types = "true".equals(first) ? Arrays.asList("flv", "swf") : Arrays.asList("gif", "jpg", "jpeg", "swf");
		} else if (flash != null) {
			types = "true".equals(flash) ? Arrays.asList("swf") : IMAGES;
		} else {
			types = Arrays.asList("jpg", "jpeg", "gif", "png", "swf");
		}
		StringBuilder out = new StringBuilder();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding("UTF-8");
		try {
			for (FileItem item : upload.parseRequest(req)) {
				if (!item.isFormField() && "userfile".equals(item.getFieldName())) {
					out.append(out.length() > 0 ? "###" : "").append(answer(item, types, first));
				}
			}
		} catch (FileUploadException e) {
			out.append(record(first, "status", "FAIL", "filename", "", "data", "OTHER_ERROR"));
		}
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().write(out.toString());
	}

	private String answer(FileItem item, List<String> types, String first) throws IOException {
		String name = new File(item.getName()).getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (!types.contains(ext)) {
			return record(first, "status", "FAIL", "filename", name, "data", "TYPE_ERROR");
		}
		byte[] bytes = item.get();
		int[] size = null;
		try {
			size = IMAGES.contains(ext) ? imageSize(bytes) : "swf".equals(ext) ? swfSize(bytes) : flvSize(bytes);
		} catch (IOException | RuntimeException e) {
			// unreadable: answered as FILE_ERROR below
		}
		if (size == null || size[0] <= 0 || size[1] <= 0) {
			return record(first, "status", "FAIL", "filename", name, "data", "FILE_ERROR");
		}
		String md5 = md5(bytes);
		String path = md5 + "." + ext;
		Files.write(new File(folder(getServletContext()), path).toPath(), bytes);
		return record(first, "status", "SUCC", "filename", name, "data", path, "width", String.valueOf(size[0]),
				"height", String.valueOf(size[1]), "size", String.valueOf(bytes.length), "md5", md5);
	}

	private static int[] imageSize(byte[] bytes) throws IOException {
		java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		return image == null ? null : new int[] { image.getWidth(), image.getHeight() };
	}

	/** The frame size is the header's RECT, in twips, after 8 bytes that CWS files leave unpacked. */
	private static int[] swfSize(byte[] bytes) throws IOException {
		InputStream in = new ByteArrayInputStream(bytes, 8, bytes.length - 8);
		if (bytes[0] == 'C') {
			in = new InflaterInputStream(in);
		} else if (bytes[0] != 'F') {
			return null;
		}
		byte[] rect = new byte[17];
		int read = in.readNBytes(rect, 0, rect.length);
		int bits = (rect[0] & 0xff) >> 3;
		int[] v = new int[4];
		for (int i = 0, pos = 5; i < 4; i++) {
			for (int j = 0; j < bits; j++, pos++) {
				v[i] = (v[i] << 1) | ((rect[pos / 8] >> (7 - pos % 8)) & 1);
			}
		}
		return read < (5 + 4 * bits + 7) / 8 ? null : new int[] { (v[1] - v[0]) / 20, (v[3] - v[2]) / 20 };
	}

	/** width and height are numbers of the onMetaData script tag. */
	private static int[] flvSize(byte[] bytes) {
		return new int[] { flvNumber(bytes, "width"), flvNumber(bytes, "height") };
	}

	private static int flvNumber(byte[] bytes, String key) {
		byte[] k = ("\0" + (char) key.length() + key + "\0").getBytes(StandardCharsets.ISO_8859_1);
		search: for (int i = 0; i + k.length + 8 <= bytes.length; i++) {
			for (int j = 0; j < k.length; j++) {
				if (bytes[i + j] != k[j]) {
					continue search;
				}
			}
			return (int) ByteBuffer.wrap(bytes, i + k.length, 8).getDouble();
		}
		return -1;
	}

	private static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String record(String first, String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i > 0 ? "," : "").append('"').append(pairs[i]).append("\":\"")
					.append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		if (first != null) {
			sb.append(",\"first\":\"").append("true".equals(first)).append('"');
		}
		return sb.append('}').toString();
	}
}
