/*
 * Lets the user upload creative media files, keeps the uploaded ones in a table and a list,
 * previews one of them and highlights its width x height in a size table. Upload results arrive
 * through onUploadedCallback, which parses them, fills imageTable and imageList, then calls
 * onViewImage on the last added item; onViewImage in turn calls showSize to mark the matching size
 * cell. resetMediaSize fills SIZE_LIST from a PlacementSizeEntity, rebuilds the size table through
 * initSizeTable and rebuilds the tips, and showSize relies on the SIZE_LIST and displayTdList left
 * by the latest rebuild. Each removal path clears the preview when the removed item is the one
 * being viewed.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.business.creative.model.PlacementSizeEntity;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Tr;
import com.evsaro.tg.widget.client.ui.FlashView;
import com.evsaro.tg.widget.client.ui.tips.StatusReasonTips;
import com.evsaro.tg.widget.client.ui.tips.TipsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告创意/素材图片选择Panel
 */
public class CreativeImageChoosePanel extends Composite 
	implements ImageUploadedCallback, CreativeImageTable.RemoveImageCallBack{
	private static CreativeImageChoosePanelUiBinder uiBinder = GWT.create(CreativeImageChoosePanelUiBinder.class);

	/**
	 * 图片上传区域
	 */
	@UiField CreativeImageUploadPanel uploadPanel;
	/**
	 * 已上传图片列表
	 */
	@UiField CreativeImageTable imageTable;
	
	@UiField 
	HTMLPanel wordsPanel;
	
	@UiField
	Anchor mediaProductionAnchor;
	
	@UiField FlowPanel tipsMediaSizeContainer; 

	/**
	 * Preview container that holds at most one Image or FlashView; it is not a template field, so
	 * callers place it themselves through getMultimediaPanel.
	 */
	private FlowPanel multimediaPanel = new FlowPanel();
	/**
	 * Hidden whenever nothing is being previewed; onViewImage shows it and swaps its single click
	 * handler.
	 */
	private Button previewButton = new Button("查看原始尺寸");
	private String TIPS_TITLE = "您可以上传的多媒体广告尺寸列表";
	private String USER_DEFINED_TIPS_TITLE="其中自选广告位支持的广告尺寸为";
	
	
	//容器中显示类别信息和分组基本信息table
	private Table sizeListTable = new Table();
	/**
	 * Kept in step with the rows of imageTable: the add and remove paths update both.
	 */
	private List<CreativeMediaEntity> imageList = new ArrayList<CreativeMediaEntity>();

	public void setWordsPanelVisible(boolean visible){
		this.wordsPanel.setVisible(visible);
	}
	
	public void setUploadPanelSupportMultipleFile(boolean isMultipleFile){
		this.uploadPanel.supportUploadMultipleFile(isMultipleFile);
	}
	
	/**
	 * When true, every successful file in an upload result calls clearItems before it is added to
	 * the table.
	 */
	private boolean singleUploadFlag = false;
	
	/**
	 * 设置是否为单张上传模式，如果为单张上传，则每次上传后会将上一次记录清理掉
	 * @param singleUploadFlag
	 */
	public void setSingleUploadFlag(boolean singleUploadFlag) {
		this.singleUploadFlag = singleUploadFlag;
	}

	/**
	 * Constructor
	 */
	public CreativeImageChoosePanel() {
		// Must run first, because the lines below use template fields that it fills in.
		initWidget(uiBinder.createAndBindUi(this));
		uploadPanel.setCallback(this);
		// Multiple-file upload is on by default; setUploadPanelSupportMultipleFile can turn it off
		// later.
		uploadPanel.supportUploadMultipleFile(true);
		imageTable.setCallback(this);
		previewButton.setVisible(false);
		initPreview();
		// Starts with three empty size groups, an empty table and the tips of every valid size.
		this.resetMediaSize(null, false);
	}

	public FlowPanel getMultimediaPanel() {
		return multimediaPanel;
	}
	
	private void initPreview(){
		previewButton.setStyleName("btn21-blue");
	}
	
	/**
	 * 以下为素材尺寸表格的修改部分，制定素材常用尺寸时只需要修改这里的数据即可
	 */
	
	// 要填入表格的数据
	private List<List<String>> SIZE_LIST = new ArrayList<List<String>>();
	// 要显示的Size数目
	private static final int[] DISPLAY_COUNT = {2, 6, 6};
	// 标注lastUsed
	private static final String IMAGE_SIZE_SELECTED = "image-size-selected";
	private static final String IMAGE_SIZE_UNSELECTED = "image-size-unselected";
	//标注该Size是否在当前分组下存在
	private static final String IMAGE_SIZE_UNUSED = "red";
	
	// 需要使用表格中td的数据，包括img type标签，以及对应的<td>
	private List<List<Td>> displayTdList = new ArrayList<List<Td>>();
	/**
	 * One replacement cursor per media type.
	 */
	private int[] replaceCursor = {0, 0, 0};
	//有预览内容时的预览样式
	private static final String STYLE_IMAGE_PREVIEW = "creative-image-preview";
	//无预览内容时的样式
	private static final String STYLE_IMAGE_PREVIEW_EMPTY = "creative-image-preview-empty";
	/**
	 * Click handler now attached to previewButton; onViewImage removes it before adding the next
	 * one, so a click opens one popup, not one per media viewed so far.
	 */
	private  HandlerRegistration handerRegistration;
	/**
	 * 根据placement规格，设置支持的闪投尺寸。
	 * @param placementMediaSizeEntity
	 * @param isLockMode
	 */
	public void resetMediaSize(PlacementSizeEntity placementMediaSizeEntity,boolean isLockMode) {
		// Always three buckets, indexed by the media format that CreativeImageUtil.getMediaFormat
		// returns; initSizeTable and showSize both loop over exactly three.
		SIZE_LIST.clear();
		for (int i = 0; i < 3; i++) {
			SIZE_LIST.add(new ArrayList<String>());
		}
		// With no user-defined sizes the table is rebuilt empty and the tips are reset before
		// returning.
		if (placementMediaSizeEntity == null ||placementMediaSizeEntity.getUserDefinedPlacementSize()==null||placementMediaSizeEntity.getUserDefinedPlacementSize().isEmpty()) {
			initSizeTable(new HashMap<String, Boolean>(), isLockMode);
			resetTips(placementMediaSizeEntity);
			return;
		}
		// Entries shorter than two values are skipped. For example, {300, 250} is added as
		// "300x250" to the bucket that getMediaFormat(300, 250) picks.
		for (int[] userDefinedPlacementSize : placementMediaSizeEntity.getUserDefinedPlacementSize()) {
			if (userDefinedPlacementSize.length >= 2) {
				// 优先填入自选广告位type中
				SIZE_LIST.get(CreativeImageUtil.getMediaFormat(userDefinedPlacementSize[0], userDefinedPlacementSize[1])).add(userDefinedPlacementSize[0] + "x" + userDefinedPlacementSize[1]);
			}
		}
		// A missing used-size map becomes an empty one, and initSizeTable only marks cells red
		// when that map is non-empty.
		Map<String, Boolean> usedPlacementSize = new HashMap<String, Boolean>();
		if(placementMediaSizeEntity!=null&&placementMediaSizeEntity.getUsedPlacementSize()!=null){
			usedPlacementSize = placementMediaSizeEntity.getUsedPlacementSize();
		}
		initSizeTable(usedPlacementSize,isLockMode);
		// 更新支持的Tips
		resetTips(placementMediaSizeEntity);
	}

	/**
	 * Builds one TipsInfo whose HTML content lists sizes grouped by format. Six buckets are used:
	 * 0 to 2 hold system-recommended sizes by format, and 3 to 5 hold user-defined sizes by format
	 * (or every valid size when the entity is null).
	 */
	private void resetTips(PlacementSizeEntity placementMediaSizeEntity) {
		tipsMediaSizeContainer.clear();
		tipsMediaSizeContainer.setStyleName("cmvp-radiodiv");
		StatusReasonTips tipsMediaSize=new StatusReasonTips();
		tipsMediaSizeContainer.add(tipsMediaSize);
		List<TipsInfo> tipsInfors=new ArrayList<TipsInfo>();
		List<List<String>> sizeList = new ArrayList<List<String>>();
		TipsInfo tipsInfo = new TipsInfo();
		tipsInfors.add(tipsInfo);
		tipsInfo.setTitle(TIPS_TITLE);
		for (int i = 0; i < 6; ++i) {
			sizeList.add(new ArrayList<String>());
		}
		if (placementMediaSizeEntity == null) {
			// With no entity, every size in CreativeImageUtil.ValidImageSize goes to the
			// user-defined half, so the tips list all valid sizes under the plain title.
			for (int[] fixSize : CreativeImageUtil.ValidImageSize) {
				sizeList.get(CreativeImageUtil.getMediaFormat(fixSize[0], fixSize[1]) + 3).add(fixSize[0] + "x" + fixSize[1]);
			}
		} else {
			
			if(placementMediaSizeEntity.getUserDefinedPlacementSize()!=null&&!placementMediaSizeEntity.getUserDefinedPlacementSize().isEmpty()){
				for (int[] size : placementMediaSizeEntity.getUserDefinedPlacementSize()) {
					if (size != null && size.length >= 2) {
						sizeList.get(CreativeImageUtil.getMediaFormat(size[0], size[1]) + 3).add(size[0] + "x" + size[1]);
					}
				}
			}
			//开启系统推荐时会存在
			if(placementMediaSizeEntity.isBroad()&&placementMediaSizeEntity.getSystemRecommandPlacementSize()!=null&&!placementMediaSizeEntity.getSystemRecommandPlacementSize().isEmpty()){
				// Only for broad entities with a non-empty recommendation list; these go into the
				// low buckets, so they print before the user-defined ones.
				for (int[] size : placementMediaSizeEntity.getSystemRecommandPlacementSize()) {
					sizeList.get(CreativeImageUtil.getMediaFormat(size[0], size[1])).add(size[0] + "x" + size[1]);
				}
			}
		}
		StringBuffer sb=new StringBuffer();
		boolean userDefinedSize=false;
		// Groups print in bucket order and empty buckets print nothing, so no label appears
		// without sizes.
		for (int i = 0; i < 6; i++) {
			if (sizeList.get(i).isEmpty()) {
				continue;
			}
			//只有大媒体有非自选广告尺寸的才需要显示这2个提示语
			if(placementMediaSizeEntity!=null&&placementMediaSizeEntity.isBroad()&& (!userDefinedSize) && i>=3){
				// Printed once, just before the first non-empty user-defined bucket, and only for
				// broad entities, so it separates the recommended sizes from the user-defined
				// ones.
				sb.append(USER_DEFINED_TIPS_TITLE);
				sb.append("<br/>");
				userDefinedSize=true;
			}
			// Buckets 3 to 5 map back to the same three type labels as 0 to 2.
			sb.append(CreativeImageUtil.IMAGE_TYPEIMAGE_TYPE[i>=3?(i-3):i]);
			sb.append("<br/>");
			for (int j = 0; j < sizeList.get(i).size() ; j++) {
				// Five sizes per line: j = 0 gets no prefix, 1 to 4 get a comma, 5 gets a line
				// break. Seven sizes therefore print as "a,b,c,d,e<br/>f,g".
				if(j>0&& j%5==0){
					sb.append("<br/>");
				}
				else if(j>0){
					sb.append(",");
				}
				sb.append(sizeList.get(i).get(j));
			}
			sb.append("<br/>");
		}
		tipsInfo.setContent(sb.toString());
		tipsMediaSize.setTips(tipsInfors);
	}

	// 初始化Size表格，填入数据，并生成待显示数据
	//isLockMode是表明是该是锁模式还是非锁模式，锁模式的话，对于买闪投的广告组下是没有该尺寸的则要标红显示
	private void initSizeTable(Map<String, Boolean> usedPlacementSize,boolean isLockMode) {
		// Two size cells per row; each type's title cell spans both columns.
		int SIZE_WIDTH = 2;
		// index counts only non-empty types, so displayTdList is indexed by display group, while
		// DISPLAY_COUNT and replaceCursor are indexed by media type.
		int index = 0;
		// Both are emptied so the rebuild starts clean; replaceCursor keeps its values across
		// rebuilds.
		sizeListTable.clear();
		displayTdList.clear();
		for (int type = 0; type < 3; type++) {
			// 是否有有效的size，没有无需添加
			if (SIZE_LIST.get(type).isEmpty()) {
				continue;
			}
			// Each non-empty type gets its own header row, followed by rows of size cells.
			Tr tr = sizeListTable.insertRow();
			Td td = tr.insertCell();
			// 插入类别标题
			td.set("<b>" + CreativeImageUtil.IMAGE_TYPEIMAGE_TYPE[type] + "</b>");
			td.setColspan(SIZE_WIDTH);
			displayTdList.add(new ArrayList<Td>());
			// 逐个插入不同的size
			for (int i = 0; i < SIZE_LIST.get(type).size(); i++) {
				// 非锁模式下只显示部分尺寸
				if((!isLockMode) && DISPLAY_COUNT[type] <= i){
					// Outside lock mode only the first DISPLAY_COUNT[type] sizes are shown. For
					// example, a type 0 bucket with five sizes shows only the first two, in one
					// row.
					break;
				}
				// Starts a new row at every even position, so i = 0 and 1 share a row, then 2 and
				// 3, and so on.
				if (i % SIZE_WIDTH == 0) {
					tr = sizeListTable.insertRow();
				}
				td = tr.insertCell();
				td.setWidth("60px");
				td.setStyleName(IMAGE_SIZE_UNSELECTED);
				// In lock mode with a non-empty used map, a size missing from the map is marked
				// red. Its non-empty title is what showSize later uses to tell red cells apart.
				if(isLockMode && usedPlacementSize.size() > 0 && !usedPlacementSize.containsKey(SIZE_LIST.get(type).get(i))){
					td.addStyleName(IMAGE_SIZE_UNUSED);
					td.setTitle("广告组下缺少对应此尺寸的广告创意");
				}
				td.setText(SIZE_LIST.get(type).get(i));
				// index counts only the groups that were built, so it lines up with the order in
				// which showSize walks displayTdList.
				displayTdList.get(index).add(td);
			}
			index++;
		}
	}
	
	/**
	 * 改变当前使用素材的广告尺寸。
	 * 方法为一次遍历，找到相同的，改变显示特性，然后替换掉该显示
	 * @param size
	 */
	public void showSize(String size) {
		// type follows i past the empty SIZE_LIST buckets, which have no display group.
		for (int i = 0, type = 0; i < displayTdList.size(); i++, type++) {
			while (SIZE_LIST.get(type).isEmpty()) type++;
			// Every cell is first reset to unselected, and the red marker is put back on cells
			// whose title is still non-empty.
			for (Td td : displayTdList.get(i)) {
				td.setStyleName(IMAGE_SIZE_UNSELECTED);
				if(td.getTitle() != null && !"".equals(td.getTitle())){
					td.addStyleName(IMAGE_SIZE_UNUSED);
				}
			}
			// Only the group whose bucket contains the size is changed; a size outside every
			// bucket leaves all cells unselected.
			if (size != null && SIZE_LIST.get(type).contains(size)) {
				// 首先检测是否在该组内
				boolean has = false;
				for (Td td : displayTdList.get(i)) {
					// Cells are matched by their shown text, which may differ from SIZE_LIST after
					// an earlier replacement.
					if (td != null && td.getElement().getInnerText().equals(size)) {
						// 首先检测是否有一样的
						td.setStyleName(IMAGE_SIZE_SELECTED);
						// Clearing the title means later resets no longer mark this cell red.
						td.setTitle("");
						has = true;
						break;
					}
				}
				if (has) {
					continue;
				}
				// 否则进行替换，替换思路，挤掉一个
				displayTdList.get(i).get(replaceCursor[type]).setText(size);
				displayTdList.get(i).get(replaceCursor[type]).setStyleName(IMAGE_SIZE_SELECTED);
				displayTdList.get(i).get(replaceCursor[type]).setTitle("");
				replaceCursor[type] = (replaceCursor[type] + 1) % DISPLAY_COUNT[type];
			}
		}
	}
	
	public List<CreativeMediaEntity> getImageList() {
		return imageList;
	}

	public Button getPreviewButton() {
		return previewButton;
	}

	public Table getSizeListTable() {
		return sizeListTable;
	}

	/**
	 * result holds one JSON object per file, separated by "###". Each object carries status,
	 * filename and data as strings; successes also carry width, height, size and md5 as strings
	 * that are parsed here.
	 */
	@Override
	public void onUploadedCallback(String result) {
		//出现错误，弹框进行提示
		StringBuffer alertCause = new StringBuffer(50);
		List<CreativeMediaEntity> ls = new ArrayList<CreativeMediaEntity>();
		boolean hasFailure = false;
		String[] uploadResults = result.split("###");
		String status;
		String filename;
		String info;
		for (String uploadResult : uploadResults) {
			JSONObject obj = JSONParser.parse(uploadResult).isObject();
			status = obj.get("status").isString().stringValue();
			filename=obj.get("filename").isString().stringValue();
			info = obj.get("data").isString().stringValue();
			if (status.equals(CreativeImageUtil.ImageUploadResult.SUCCESS)) {
				int width = Integer.parseInt(obj.get("width").isString().stringValue());
				int height = Integer.parseInt(obj.get("height").isString().stringValue());
				int size = Integer.parseInt(obj.get("size").isString().stringValue());
				String md5sum = obj.get("md5").isString().stringValue();
				//info是最终保存的filepath，也即文件url
				CreativeMediaEntity.CreativeMediaType type=info.trim().endsWith(".swf")?CreativeMediaEntity.CreativeMediaType.Flash:CreativeMediaEntity.CreativeMediaType.Image;
				CreativeMediaEntity image = new CreativeMediaEntity(getFilename(filename), info, width, height,type);
				image.setMd5sum(md5sum);
				image.setSize(size);
				//成功添加的都放
				ls.add(image);
				//单张上传的模式下，每次上传前先把前面的删除一下
				if(singleUploadFlag){
					clearItems();
				}
				imageTable.addImage(image);
			} else {
				// hasFailure turns true when any file fails. An unknown error code adds no line but
				// still triggers the alert.
				hasFailure = true;
				if (info.equals(CreativeImageUtil.ImageUploadResult.TYPE_ERROR)) {
					alertCause.append(filename).append("不符合多媒体文件类型").append("\n");
				} else if (info.equals(CreativeImageUtil.ImageUploadResult.FILE_ERROR)) {
					alertCause.append(filename).append("不在可展示多媒体尺寸范围内").append("\n");
				}else if(info.equals(CreativeImageUtil.ImageUploadResult.SIZE_ERROR)){
					alertCause.append(filename).append("文件大小不能大于50KB").append("\n");
				}else if(info.equals(CreativeImageUtil.ImageUploadResult.OTHER_ERROR)){
					alertCause.append(filename).append("上传发生错误").append("\n");
				}else if(info.equals(CreativeImageUtil.ImageUploadResult.SPECIAL_IMAGE_ERROR)){
					alertCause.append(filename).append("该尺寸文件大小不能大于8KB").append("\n");
				}else if(info.equals(CreativeImageUtil.ImageUploadResult.SPECIAL_FLASH_ERROR)){
					alertCause.append(filename).append("该尺寸文件大小不能大于50KB").append("\n");
				}
			}
		}
		// Successes are appended to imageList after the loop, and the last entry of imageList,
		// which is the last success here, is previewed.
		if (ls.size() > 0) {
			imageList.addAll(ls);
			alertCause.append("成功添加").append(ls.size()).append("张图片\n");
			CreativeMediaEntity lastMedia = imageList.get(imageList.size() -1);
			onViewImage(lastMedia.getFilename(), lastMedia.getPath(), lastMedia.getWidth(), lastMedia.getHeight());
		}
		// The alert lists the failures and the count of files added.
		if (hasFailure || ls.size() > 0) {
			Window.alert(alertCause.toString());
		}
	}
	
	/**
	 * 对生成的数据进行裁切
	 * @param slideName
	 * @return
	 */
	private static String getFilename(String slideName){
		if(slideName.isEmpty()){
			return " ";
		}
		int j = slideName.lastIndexOf(".");
		if (j >= 0) {
			slideName = slideName.substring(0, j);
		}
		return CreativeImageUtil.truncateStringSingle(slideName, CreativeImageUtil.CreativeImageMaxFilenameLength);
	}
	
	/**
	 * No action is needed when an upload starts.
	 */
	@Override
	public void onBeginUploadCallback() {
		
	}

	/**
	 * A null path is ignored. The preview is cleared first if it shows the removed media, then the
	 * first list entry with the same path is removed from the list and from the table; the loop
	 * breaks right after the removal, so the iteration never continues over the changed list.
	 */
	@Override
	public void onRemoveImage(String filepath) {
		if (filepath == null) {
			return;
		}
		if(viewingMedia!=null&&filepath.equals(viewingMedia.getPath())){
			onViewImage(null, null, 0, 0);
		}
		for (CreativeMediaEntity image : this.imageList) {
			if (image.getPath().equals(filepath)) {
				this.imageList.remove(image);
				imageTable.remove(filepath);	
				break;
			}
		}
	}
	
	
	private CreativeMediaEntity viewingMedia=null;
	/**
	 * 根据flash大小计算当前应该有的显示的flash的大小，主要是一般不是100%显示，自己会进行自适应的显示
	 * @param modifiedWidth
	 * @param modifiedHeight
	 * @param flashWidth
	 * @param flashHeight
	 * @return
	 */
	private int[] getFlashDisplaySize(int flashWidth,int flashHeight,int modifiedWidth,int modifiedHeight){
		if(flashWidth<=modifiedWidth&&flashHeight<=modifiedHeight){
			return new int[]{flashWidth,flashHeight};
		}
		if(flashWidth>modifiedWidth){
			int displayWidth = modifiedWidth;
			int displayHeight = (int)(((double)modifiedWidth)*flashHeight/flashWidth);
			if(displayHeight<=modifiedHeight){
				return new int[]{displayWidth,displayHeight};
			}
		}
		if(flashHeight>modifiedHeight){
			int displayHeight = modifiedHeight;
			int displayWidth = (int)(((double)modifiedHeight) *flashWidth/flashHeight);
			if(displayWidth<=modifiedWidth){
				return new int[]{displayWidth,displayHeight};
			}
		}
		return new int[]{modifiedWidth,modifiedHeight};
	}

	@Override
	public void onViewImage(String fileName, String imgUrl, int width, int height) {
		// showSize runs before the null check, so a call with null names still resets every size
		// cell; "0x0" selects nothing unless a bucket holds it.
		String size = width + "x" + height;
		this.multimediaPanel.clear();
		this.showSize(size);
		if (fileName == null || imgUrl == null) {
			this.previewButton.setVisible(false);
			this.viewingMedia=null;
			this.multimediaPanel.setStyleName(STYLE_IMAGE_PREVIEW_EMPTY);
			return;
		}
		this.multimediaPanel.setStyleName("");
		// A fresh entity is built from the arguments, so the preview popup reads this copy, not a
		// list entry.
		this.viewingMedia =new CreativeMediaEntity();
		this.viewingMedia.setPath(imgUrl);
		this.viewingMedia.setFilename(fileName);
		this.viewingMedia.setWidth(width);
		this.viewingMedia.setHeight(height);
		// The type is decided by a case-insensitive ".swf" suffix here, while upload handling
		// checks the suffix case-sensitively.
		this.viewingMedia.setMediaType(imgUrl.toLowerCase().endsWith(".swf")?CreativeMediaEntity.CreativeMediaType.Flash:CreativeMediaEntity.CreativeMediaType.Image);
		//用于移除上次的click事件
		if(handerRegistration!=null){
			handerRegistration.removeHandler();
		}
		//加入素材类型，
		if(!this.viewingMedia.isImage()){
			FlashView flashView=new FlashView();
			flashView.setStyleName(STYLE_IMAGE_PREVIEW);
			flashView.setUrl(CreativeImageUtil.getImageViewUrl(imgUrl));
			// Flash is scaled to fit a 230x230 box, while images get no size set here and rely on
			// the preview style.
			int[] displaySize=getFlashDisplaySize(width, height, 230,230);
			flashView.setWidth(String.valueOf(displaySize[0]));
			flashView.setHeight(String.valueOf(displaySize[1]));
			this.multimediaPanel.add(flashView);
			// The handler reads the viewingMedia field when clicked, so it always previews
			// whatever is being viewed at that moment.
			handerRegistration=previewButton.addClickHandler(new ClickHandler() {
                
				@Override
                public void onClick(ClickEvent event) {
                    MediaPreviewPopup popup = new MediaPreviewPopup();
                    popup.setMedia(viewingMedia);
                    popup.center();
                }
            });




		}else{
			Image imageView = new Image();
			imageView.setUrl(CreativeImageUtil.getImageViewUrl(imgUrl));
			imageView.setStyleName(STYLE_IMAGE_PREVIEW);
			this.multimediaPanel.add(imageView);
			handerRegistration=previewButton.addClickHandler(new ClickHandler() {
                
				@Override
                public void onClick(ClickEvent event) {
                    MediaPreviewPopup popup = new MediaPreviewPopup();
                    popup.setMedia(viewingMedia);
                    popup.center();
                }
            });


		}
		this.previewButton.setVisible(true);
	}

	/**
	 * Resets the upload panel, empties the table and the list together, and clears the preview and
	 * the size selection.
	 */
	public void clearItems(){
		uploadPanel.reload();
		imageTable.clearTBody();
		imageList.clear();
		onViewImage(null, null, 0, 0);
	}
	
	private void addImages(CreativeMediaEntity image){
		imageTable.addImage(image);
		imageList.add(image);
	}
	
	/**
	 * A null or empty list does nothing; otherwise each entry is added to both the table and the
	 * list, and the last one is previewed.
	 */
	public void loadImages(List<CreativeMediaEntity> images){
		if(images == null || images.size() == 0){
			return;
		}
		CreativeMediaEntity lastMedia = null;
		for(CreativeMediaEntity media:images){
			addImages(media);
			lastMedia = media;
		}
		this.onViewImage(lastMedia.getFilename(), lastMedia.getPath(), lastMedia.getWidth(), lastMedia.getHeight());
	}
	
	/**
	 * 根据list里的index进行删除图片
	 * @param index
	 */
	public void removeCreativeByListIndex(int index) {
		// An out-of-range index is ignored.
		if (index < 0 || index >= imageList.size()) {
			return;
		}
		CreativeMediaEntity removedImage = imageList.get(index);
		if(viewingMedia!=null&&removedImage.getPath().equals(viewingMedia.getPath())){
			onViewImage(null, null, 0, 0);
		}
		imageTable.remove(removedImage.getPath());
		// The list entry is removed by position only after the table row is removed by path, so
		// both still refer to the same media.
		imageList.remove(index);
	}

	/**
	 * The template path is relative to this class's package.
	 */
	@UiTemplate("ui/CreativeImageChoosePanel.ui.xml")
	interface CreativeImageChoosePanelUiBinder extends UiBinder<Widget, CreativeImageChoosePanel> { }

	public Anchor getMediaProductionAnchor() {
		return mediaProductionAnchor;
	}

	public CreativeMediaEntity getViewingMedia() {
		return viewingMedia;
	}
	
	

}
