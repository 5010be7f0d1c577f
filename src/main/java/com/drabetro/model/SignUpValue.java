package com.drabetro.model;

/**
 * What a form's control holds for its field (the control's tag): the field's settings and the
 * answer, a text or the chosen options' ids, with the text typed beside a choice.
 */
public class SignUpValue {
	private int viewType;
	private int fieldId;
	private String type = "";
	private int required;
	private String description = "";
	private String name = "";
	private int maxSize;
	private String value = "";
	private String optionValue = "";

	// 1 text field, 2 picture, 3 choices, 4 choices with a text.
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRequired() {
		return required;
	}

	public void setRequired(int required) {
		this.required = required;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The largest file in MB, 0 for any.
	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}
}
