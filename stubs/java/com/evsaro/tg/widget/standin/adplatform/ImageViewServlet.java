package com.evsaro.tg.widget.standin.adplatform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the ad platform's image servlet, servlet/ImageView, which is not part of this
 * project: streams back the file that CreativeImageUploadServlet stored under the path given as
 * filepath (the filename parameter is ignored). Unknown paths answer 404.
 */
public class ImageViewServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getParameter("filepath");
		File file = new File(CreativeImageUploadServlet.folder(getServletContext()), new File(String.valueOf(path)).getName());
		if (path == null || !file.isFile()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String type = getServletContext().getMimeType(file.getName());
		resp.setContentType(type != null ? type : "application/octet-stream");
		resp.setContentLength((int) file.length());
		Files.copy(file.toPath(), resp.getOutputStream());
	}
}
