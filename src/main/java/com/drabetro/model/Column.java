/*
 * A column's settings, filled from JSON by one constructor or built empty and set field by field.
 * Every field has a setter, so callers may change a column after parsing it. order comes from no
 * JSON key and is only ever set by the caller.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * A column of the home's tabs: its id (the live column is -1), name and kind, status (0 shown, 1
 * kept aside as the server hands it out), and its place.
 */
public class Column {
	private int id;
	private String name = "";
	private int type;
	private int status;
	private String description = "";
	private String url = "";
	private int sort;
	/**
	 * Never read from JSON; it stays 0 until setOrder is called, unlike sort, which the server
	 * sends.
	 */
	private int order;

	public Column() {
	}

	/**
	 * Missing keys give 0 or an empty string. For example, {"id":3} yields id 3, type 0, status 0
	 * and an empty name.
	 */
	public Column(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		type = json.optInt("type");
		status = json.optInt("status");
		description = json.optString("description");
		url = json.optString("url");
		sort = json.optInt("sort");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
