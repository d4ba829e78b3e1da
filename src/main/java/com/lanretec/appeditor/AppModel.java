package com.lanretec.appeditor;

import com.lanretec.framework.data.DataObject;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Map;

/**
 * The loaded app, as the server sends it:
 * {"id", "title", "description", "about", "links": [{"title", "url", "icon"}...],
 *  "branches": [Branch...], "categories": [ListEntry...], "items": [ListItem...],
 *  "coupons": [CachedEntry...], "status" (0 unpublished), "version", "share_link", "mode",
 *  "logo", "cover", "published_id", "language"}.
 * Changing it marks the app as edited.
 */
public class AppModel
{

	final AppEditor editor;
	public BentoDictionary data;
	/** The app's name as last read from data (see update()). */
	public Object name;

	AppModel(AppEditor editor, BentoDictionary data)
	{
		this.editor = editor;
		this.data = data;
		update();
	}

	/**
	 * Reads the values kept in fields again after data was replaced.
	 */
	void update()
	{
		// name mirrors "title" and changes only here, so code that replaces or edits data must
		// call update() to keep it current.
		this.name = this.data.getString("title");
	}

	void changed()
	{
		// The name is refreshed before appEdited runs, so the editor sees the new title.
		update();
		this.editor.appEdited();
	}

	public String getTitle()
	{
		String title = this.data.getString("title");
		return title != null ? title : "";
	}

	public void setTitle(String title)
	{
		this.data.put("title", title);
		update();
	}

	public Object description()
	{
		String description = this.data.getString("description");
		// With no description, the about text is used instead, and that may be null too.
		return description != null ? description : getAbout();
	}

	public int getStatus()
	{
		return this.data.getInt("status", 0);
	}

	public String getVersion()
	{
		String version = this.data.getString("version");
		return version != null ? version : "";
	}

	public String getShareLink()
	{
		return this.data.getString("share_link");
	}

	public String getMode()
	{
		return this.data.getString("mode");
	}

	public String getLanguage()
	{
		return this.data.getString("language");
	}

	public Object publishedId()
	{
		return this.data.get("published_id");
	}

	public String getLogo()
	{
		return this.data.getString("logo");
	}

	public String getCover()
	{
		return this.data.getString("cover");
	}

	public String getAbout()
	{
		return this.data.getString("about");
	}

	/**
	 * The about text as rich text: markup characters escaped, line breaks as <br>.
	 */
	public String getFormattedAbout()
	{
		String about = getAbout();
		// No about text gives null, not an empty string.
		if (about == null)
			return null;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < about.length(); i++) {
			char c = about.charAt(i);
			// Each character is escaped on its own, so the order of checks does not matter. For
			// example, "a<b" then a newline then "c" becomes "a&lt;b<br>c".
			if (c == '<')
				text.append("&lt;");
			else if (c == '>')
				text.append("&gt;");
			else if (c == '&')
				text.append("&amp;");
			else if (c == '\n')
				text.append("<br>");
			else
				text.append(c);
		}
		return text.toString();
	}

	/**
	 * The links, each a DataObject with "title", "url" and "icon".
	 */
	public com.lanretec.framework.data.DataList getLinks()
	{
		com.lanretec.framework.data.DataList links = new com.lanretec.framework.data.DataList();
		DataList source = list("links");
		for (int i = 0; i < source.size(); i++) {
			Object link = source.get(i);
			// Any other element is cast to Map and copied into a new DataObject. An element that
			// is neither throws ClassCastException.
			if (link instanceof DataObject)
				links.add(link);
			else {
				DataObject copy = new DataObject();
				copy.putAll((Map)link);
				links.add(copy);
			}
		}
		return links;
	}

	void setLinks(java.util.Vector links)
	{
		DataList list = new DataList();
		// The elements go into a new list, so later adds or removes on the vector do not reach the
		// app.
		list.addAll(links);
		this.data.put("links", list);
		changed();
	}

	public int getBranchCount()
	{
		return list("branches").size();
	}

	public Branch getBranch(int index)
	{
		// Wraps the stored dictionary itself, so edits made through the Branch write into the
		// app's data.
		return new Branch(this, (BentoDictionary)list("branches").get(index));
	}

	public Branch findBranch(String id)
	{
		DataList branches = list("branches");
		for (int i = 0; i < branches.size(); i++) {
			BentoDictionary branch = (BentoDictionary)branches.get(i);
			// A null id throws here. A branch without an "id" never matches.
			if (id.equals(branch.getString("id")))
				return new Branch(this, branch);
		}
		return null;
	}

	void addBranch()
	{
		// A new branch starts with no "id", so findBranch cannot find it.
		list("branches").add(new BentoDictionary());
		changed();
	}

	void removeBranch(int index)
	{
		list("branches").remove(index);
		changed();
	}

	public int getCategoryCount()
	{
		return list("categories").size();
	}

	public ListEntry getCategory(int index)
	{
		return new ListEntry((BentoDictionary)list("categories").get(index));
	}

	public Object getItems()
	{
		return list("items");
	}

	/**
	 * The list kept under key, made empty when the app has none.
	 */
	DataList list(String key)
	{
		Object value = this.data.get(key);
		// A missing value, or one of another type, is replaced by a new empty list, which is
		// stored so later calls share it.
		if (value instanceof DataList)
			return (DataList)value;
		DataList list = new DataList();
		this.data.put(key, list);
		return list;
	}

}
