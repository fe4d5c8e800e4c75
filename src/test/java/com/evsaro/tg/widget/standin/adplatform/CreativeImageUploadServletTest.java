package com.evsaro.tg.widget.standin.adplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreativeImageUploadServletTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void storesPostedImagesWithTheirSizeAndMd5AndImageViewServesThem() throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setInitParameter(CreativeImageUploadServlet.FOLDER_PARAM, folder.getRoot().getPath());
		context.addServlet(CreativeImageUploadServlet.class, "/servlet/CreativeImageUpload");
		context.addServlet(ImageViewServlet.class, "/servlet/ImageView");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/servlet/";
			byte[] png = image(120, 240, "png");
			byte[] jpg = image(300, 250, "jpg");
			String[] names = { "竖幅.png", "b.JPG", "c.txt", "d.png" };
			byte[][] files = { png, jpg, "text".getBytes(), "not an image".getBytes() };

			HttpURLConnection post = (HttpURLConnection) new URL(base + "CreativeImageUpload").openConnection();
			post.setDoOutput(true);
			post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
			try (OutputStream out = post.getOutputStream()) {
				for (int i = 0; i < names.length; i++) {
					out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"userfile\"; filename=\"" + names[i]
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(files[i]);
					out.write("\r\n".getBytes());
				}
				out.write("--XyZ--\r\n".getBytes());
			}
			String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			String pngMd5 = md5(png), jpgMd5 = md5(jpg);
			assertEquals("{\"status\":\"SUCC\",\"filename\":\"竖幅.png\",\"data\":\"" + pngMd5 + ".png\",\"width\":\"120\",\"height\":\"240\",\"size\":\""
					+ png.length + "\",\"md5\":\"" + pngMd5 + "\"}###{\"status\":\"SUCC\",\"filename\":\"b.JPG\",\"data\":\"" + jpgMd5
					+ ".jpg\",\"width\":\"300\",\"height\":\"250\",\"size\":\"" + jpg.length + "\",\"md5\":\"" + jpgMd5 + "\"}"
					+ "###{\"status\":\"FAIL\",\"filename\":\"c.txt\",\"data\":\"TYPE_ERROR\"}"
					+ "###{\"status\":\"FAIL\",\"filename\":\"d.png\",\"data\":\"FILE_ERROR\"}", answer);

			assertArrayEquals(png, new URL(base + "ImageView?filepath=" + pngMd5 + ".png").openStream().readAllBytes());
			assertArrayEquals(jpg, new URL(base + "ImageView?filepath=" + jpgMd5 + ".jpg&filename=b").openStream().readAllBytes());
		} finally {
			server.stop();
		}
	}

	private static byte[] image(int width, int height, String format) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 2, 0xff8800);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private static String md5(byte[] bytes) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}
}
