/*
 * Feeds each of the three upload panels answers with one success or failure per file, and checks
 * the alert text each panel builds. The checks cover which error codes get their own message and
 * which fall back to a generic one.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;

/**
 * How the three panels read the upload servlet's answer: one JSON object of strings per file,
 * joined by "###".
 */
public class UploadAnswerRulesTest extends CreativeTestSupport {

	public void testChoosePanelListsEachSuccessAndNamesEachErrorCode() {
		captureAlerts();
		CreativeImageChoosePanel panel = new CreativeImageChoosePanel();
		String[] codes = { "TYPE_ERROR", "FILE_ERROR", "SIZE_ERROR", "OTHER_ERROR", "SPECIAL_IMAGE_ERROR", "SPECIAL_FLASH_ERROR", "NEW_ERROR" };
		String answer = succ("banner.v2.swf", "c.swf", 728, 90);
		for (int i = 0; i < codes.length; i++) {
			answer += "###" + fail("f" + i, codes[i]);
		}
		panel.onUploadedCallback(answer);
		// Failures are alerted in order, one line each, before the success count. NEW_ERROR is not
		// a known code and gives no line, so seven failures yield six lines.
		assertEquals("f0不符合多媒体文件类型\nf1不在可展示多媒体尺寸范围内\nf2文件大小不能大于50KB\nf3上传发生错误\n"
				+ "f4该尺寸文件大小不能大于8KB\nf5该尺寸文件大小不能大于50KB\n成功添加1张图片\n", alerts());
		CreativeMediaEntity media = panel.getImageList().get(0);
		// Only the last extension is cut, so banner.v2.swf keeps banner.v2.
		assertEquals("banner.v2", media.getFilename());
		assertTrue(media.isFlash());
		assertEquals("728x90", media.getSizeString());
		assertEquals(2048, media.getSize());
		assertEquals("0cc175b9c0f1b6a831c399e269772661", media.getMd5sum());

		// A lone failure adds nothing, so the list keeps its one entry.
		panel.onUploadedCallback(fail("x.txt", "TYPE_ERROR"));
		assertEquals("x.txt不符合多媒体文件类型\n", alerts());
		assertEquals(1, panel.getImageList().size());
	}

	public void testIMPanelReadsOnlyTheFirstFileAndNamesEachErrorCode() {
		captureAlerts();
		IMCreativeImageChoosePanel panel = new IMCreativeImageChoosePanel();
		for (String code : new String[] { "TYPE_ERROR", "FILE_ERROR", "SIZE_ERROR", "OTHER_ERROR", "NEW_ERROR" }) {
			// Each answer starts with a failure, and the success behind it is not read, so the
			// first slot stays null.
			panel.onUploadedCallback(fail("a.gif", code) + "###" + succ("b.gif", "b.gif", 140, 40));
		}
		panel.onUploadedCallback(json("status", "SUCC", "filename", "a.gif", "data", "a.gif"));
		// Each answer yields its own alert, and the expected string separates them with |. An
		// unknown code and a success without width, height, size and md5 both give the bare upload
		// error.
		assertEquals("a.gif不符合多媒体文件类型\n|a.gif不在可展示多媒体尺寸范围内\n|图片文件不能大于8K，Flash文件不能大于20K\n"
				+ "|a.gif上传发生错误\n|上传发生错误|上传发生错误", alerts());
		assertNull(panel.getMedia1());
	}

	public void testPrecisionPanelNamesTheLimitsOfTheLargeOrSmallMaterial() {
		captureAlerts();
		PrecisionCreativeImageChoosePanel panel = new PrecisionCreativeImageChoosePanel();
		for (String first : new String[] { "true", "false" }) {
			for (String code : new String[] { "TYPE_ERROR", "FILE_ERROR", "SIZE_ERROR", "OTHER_ERROR" }) {
				// A first of true names the large material's limits and false the small one's;
				// OTHER_ERROR names the file instead.
				panel.onUploadedCallback(json("status", "FAIL", "filename", "a.flv", "data", code, "first", first));
			}
		}
		// An answer with no first field gives only the bare upload error.
		panel.onUploadedCallback(fail("a.flv", "TYPE_ERROR"));
		assertEquals("大素材类型必须为FLV/SWF\n|大素材尺寸必须为300x250\n|大素材不能超过1M\n|a.flv上传发生错误\n"
				+ "|小素材类型必须为GIF/JPG/SWF\n|小素材尺寸必须为125x125\n|小素材不能超过50K\n|a.flv上传发生错误\n|上传发生错误", alerts());
	}
}
