package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A branch of the shop, kept in the app's "branches" list:
 * {"id", "name", "location", "latitude", "longitude", "phone",
 *  "hours": [{"day": 0..6 (0 = Sunday), "open": "HH:MM", "close": "HH:MM"}...]}.
 * Changing it marks the app as edited.
 */
public class Branch
{

	final AppModel app;
	public final BentoDictionary data;

	Branch(AppModel app, BentoDictionary data)
	{
		this.app = app;
		this.data = data;
	}

	public Object id()
	{
		return this.data.get("id");
	}

	public String getName()
	{
		return this.data.getString("name");
	}

	public String getLocation()
	{
		return this.data.getString("location");
	}

	public float getLatitude()
	{
		// A branch without a latitude gives 0.0.
		return this.data.getFloat("latitude", 0.0f);
	}

	public float getLongitude()
	{
		return this.data.getFloat("longitude", 0.0f);
	}

	public String getPhone()
	{
		return this.data.getString("phone");
	}

	/**
	 * The opening hours (BentoDictionary each), or null when the branch has none.
	 */
	public Enumeration getOpeningHours()
	{
		// A "hours" value that is not a DataList throws ClassCastException.
		DataList hours = (DataList)this.data.get("hours");
		if (hours == null || hours.size() == 0)
			return null;
		return hours.elements();
	}

	public void setLocation(String location, float latitude, float longitude)
	{
		this.data.put("location", location);
		// Floats are widened to Double, so 1.1f is stored as 1.100000023841858.
		this.data.put("latitude", Double.valueOf(latitude));
		this.data.put("longitude", Double.valueOf(longitude));
		this.app.changed();
	}

	public void setPhone(String phone)
	{
		this.data.put("phone", phone);
		this.app.changed();
	}

	public void setHours(Vector hours)
	{
		DataList list = new DataList();
		// A null vector stores an empty list, and getOpeningHours then reports it as null.
		if (hours != null)
			list.addAll(hours);
		this.data.put("hours", list);
		this.app.changed();
	}

	@Override
	public String toString()
	{
		String name = getName();
		// Falls back to the location when there is no name. Both can be null, so the result can be
		// null.
		return name != null ? name : getLocation();
	}

}
