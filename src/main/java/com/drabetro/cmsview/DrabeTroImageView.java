/*
 * Builds a vertical form row for an image field. The constructor inflates a layout holding a
 * label, an upload image and a delete image, and tags the row with a SignUpValue of view type 2.
 * setActionSignUpField then fills the label and copies the field's id, type, required flag,
 * description, name and limit into that value. setImagePath stores the chosen path both locally
 * and as the value's content. Hosting code reaches the two image views through getImageView and
 * getImageViewDel to wire up picking and removal.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.SignUpField;
import com.drabetro.model.SignUpValue;
import com.himi.kmtv.activity.R;

public class DrabeTroImageView extends LinearLayout {

	private TextView nameView; // 名称

	private ImageView upImage; // 添加图片
	
	private ImageView deleteImage;//删除图片

	private SignUpValue config;// 配置信息

	Context context;

	private SignUpField actionSignUpField;// 自定义字段信息

	private String imagePath;

	private boolean hasImage;

	public DrabeTroImageView(Context context) {
		this(context, null);

	}

	public DrabeTroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		config = new SignUpValue();
		// 控件类型：图片
		config.setViewType(2);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with a null root ignores the layout's own root params, so explicit
		// WRAP_CONTENT params are set before the view is added.
		View view = inflater.inflate(R.layout.drabetro_imageview, null, true);

		nameView = (TextView) view.findViewById(R.id.drabetro_imageview_name);
		
		upImage = (ImageView) view.findViewById(R.id.drabetro_upimage);
		
		deleteImage = (ImageView) view.findViewById(R.id.drabetro_upimage_delete);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		this.addView(view);

		// The tag carries the SignUpValue, so code walking the form can read each row's
		// configuration and value from the view itself.
		this.setTag(config);
	}

	public SignUpField getActionSignUpField() {
		return actionSignUpField;
	}

	public void setActionSignUpField(SignUpField actionSignUpField) {
		this.actionSignUpField = actionSignUpField;

		// For required fields only the label's last bracketed part, from the last '(' through the
		// last ')', is coloured red, so the span depends on the MustWrite text containing
		// parentheses.
		if (actionSignUpField.getRequired() == 1) {
			String str = actionSignUpField.getName()
					+ context.getString(R.string.MustWrite);

			SpannableStringBuilder builder = new SpannableStringBuilder(str);

			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					Color.RED);

			builder.setSpan(foregroundSpan, str.lastIndexOf("("),
					str.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			nameView.setText(builder);

		} else {

			nameView.setText(actionSignUpField.getName()
					+ context.getString(R.string.ChooseWrite));
		}
        
		
		config.setFieldId(actionSignUpField.getFieldId());

		config.setType(actionSignUpField.getType());
		config.setRequired(actionSignUpField.getRequired());
		config.setDescription(actionSignUpField.getDescription());
		config.setName(actionSignUpField.getName());

		// A limit of 0 leaves the value's max size untouched, so no limit is passed on.
		if (actionSignUpField.getLimit() != 0) {
			config.setMaxSize(actionSignUpField.getLimit());
		}
		config.setName(actionSignUpField.getName());

	}

	public ImageView getImageView() {
		return upImage;
	}
	
	public ImageView getImageViewDel()
	{
		return deleteImage;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		// The path is mirrored into config so the tagged SignUpValue reports it as the field's
		// value.
		config.setValue(imagePath);
		this.imagePath = imagePath;
	}

	public boolean getHasImage() {
		return hasImage;
	}

	/**
	 * hasImage is not derived from imagePath, so callers must keep the two in step.
	 */
	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;

	}

}
