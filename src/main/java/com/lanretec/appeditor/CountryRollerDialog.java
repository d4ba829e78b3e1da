/*
 * Event listener for a form of text fields plus an optional country button that opens a roller
 * picker. While formRoot is the UI root, event 2 on a text field moves focus to the next field.
 * The same event on country_but fills and places the roller, on close_roller it schedules
 * closeTimer, and on positive it validates every field into values. Event 3 on a text field hides
 * submitButton. Everything else falls through to the base listener.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.core.DelayedTask;
import com.lanretec.framework.ui.layout.LayoutAnimation;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutListener;
import com.lanretec.framework.ui.layout.LayoutRollerItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;

import java.util.Hashtable;

class CountryRollerDialog extends LayoutListener
{
	final AppContext screen;
	final LayoutRollerItem roller;
	final LayoutContainerItem countryContainer;
	final LayoutContainerItem formRoot;
	final LayoutTextItem submitButton;
	/**
	 * Maps a field id, which is the text item id without _text, to its position in fieldNames.
	 */
	final Hashtable fieldIndexes;
	final boolean optional;
	final String[] fieldNames;
	final LayoutButtonItem countryButton;
	final LayoutContainerItem rollerBox;
	/**
	 * Parallel to fieldNames: required[i] means fieldNames[i] must have text when positive is
	 * handled.
	 */
	final boolean[] required;
	final DataMap values;

	/**
	 * Shared 3000 ms blink; endTime is moved forward before each use, so every failed field blinks
	 * for a fresh 3 seconds.
	 */
	LayoutAnimation blinkTimer = new LayoutAnimation(System.currentTimeMillis(), 3000L, 255, new RollerBlinkTask(this));
	DelayedTask closeTimer = new DelayedTask(new PaymentDismissListener(this));
	
	CountryRollerDialog(AppContext screen, LayoutRollerItem roller, LayoutContainerItem countryContainer, LayoutContainerItem formRoot, LayoutTextItem submitButton,
			Hashtable fieldIndexes, boolean optional, String[] fieldNames, LayoutButtonItem countryButton, LayoutContainerItem rollerBox,
			boolean[] required, DataMap values)
	{
		this.screen = screen;
		this.roller = roller;
		this.countryContainer = countryContainer;
		this.formRoot = formRoot;
		this.submitButton = submitButton;
		this.fieldIndexes = fieldIndexes;
		this.optional = optional;
		this.fieldNames = fieldNames;
		this.countryButton = countryButton;
		this.rollerBox = rollerBox;
		this.required = required;
		this.values = values;
	}
	
	@Override
	public boolean onEvent(String id, int event)
	{
		boolean redraw = true;
		
		// Events are handled only while formRoot is the current UI root. Otherwise the base
		// listener gets them.
		if (this.formRoot == this.screen.uiRoot)
		{
			switch (event)
			{
				case 2:
					if (id.endsWith("_text"))
					{
						String fieldId = id.substring(0, id.length() - "_text".length());
						
						int fieldIndex = ((Integer) this.fieldIndexes.get(fieldId)).intValue();
		
						// Steps past the edited field and also skips country when the form is not
						// optional; for example, with fieldNames [name, country, city], leaving
						// name (0) lands on city (2).
						fieldIndex++;
		
						if (!this.optional && (fieldIndex < this.fieldNames.length) && this.fieldNames[fieldIndex].equals("country"))
						{
							fieldIndex++;
						}
		
						if (fieldIndex < this.fieldNames.length)
						{
							String nextFieldName = this.fieldNames[fieldIndex];
		
							if (nextFieldName.equals("country"))
							{
								LayoutTextEditItem textBox = (LayoutTextEditItem) this.screen.uiRoot.findItem(fieldId + "_text");
		
								textBox.setFocused(false);
		
								// Re-enters onEvent as a country_but tap, which opens the roller.
								onEvent("country_but", event);
							}
							else
							{
								LayoutTextEditItem textBox = (LayoutTextEditItem) this.screen.uiRoot.findItem(nextFieldName + "_text");
								
								textBox.setFocused(true);
							}
						}
						else
						{
							// The last field only loses focus.
							LayoutTextEditItem textBox = (LayoutTextEditItem) this.screen.uiRoot.findItem(fieldId + "_text");
								
							textBox.setFocused(false);
						}
		
						break;
					}
					
					if (id.equals("close_roller"))
					{
						this.closeTimer.schedule(0L);
						
						return redraw;
					}
					
					if (id.equals("country_but"))
					{
						this.roller.setItems(this.screen.countryList.getNames());
		
						// Preselects the country currently on the button, or index 0 when that
						// country is not in the list.
						int selectedIndex = this.screen.countryList.indexOf(this.countryButton.getText());
		
						this.roller.setSelection(selectedIndex >= 0 ? selectedIndex : 0, false);
						this.roller.setListener(new RollerKeyHandler(this));
						this.rollerBox.layout();
						// layout runs first so the box has a size; the box is then centered over
						// the country button with its bottom edge at the button's top.
						this.rollerBox.setPosition(this.countryButton.getX() + (this.countryButton.getWidth() / 2) - (this.rollerBox.getWidth() / 2), this.countryButton.getY() - this.rollerBox.getHeight());
						this.countryContainer.playTransition("rollerson", 250L, null);
		
						// Cancels any close still pending from close_roller so that it does not
						// hide the roller just opened.
						this.closeTimer.cancel();
						
						return redraw;
					}
					
					if (id.equals("positive"))
					{
						boolean valid = true;
		
						for (int i = 0; i < this.fieldNames.length; i++)
						{
							String fieldName = this.fieldNames[i];
							String text;
		
							if (fieldName.equals("country"))
							{
								LayoutButtonItem countryBut = (LayoutButtonItem) this.screen.uiRoot.findItem("country_but");
		
								text = countryBut.getText();
							}
							else
							{
								LayoutTextEditItem textBox = (LayoutTextEditItem) this.screen.uiRoot.findItem(fieldName + "_text");
		
								text = textBox.getText();
							}
		
							// A field with text, or one that is not required, goes into values
							// even if another field fails; for example, an empty optional field
							// stores its empty or null text.
							if ((text != null && text.length() != 0) || !this.required[i])
							{
								this.values.put(fieldName, text);
							}
							else
							{
								LayoutItem box = this.screen.uiRoot.findItem(fieldName + "_box");
		
								box.setAlpha(0);
		
								this.blinkTimer.endTime = System.currentTimeMillis() + 3000L;
		
								box.startAnimation(this.blinkTimer);
		
								valid = false;
							}
						}
		
						// A failure shows submitButton and consumes the event; full success
						// returns false without calling the base listener.
						if (!valid)
						{
							this.submitButton.setVisible(true);
							this.submitButton.invalidate();
							
							return redraw;
						}
						
						return false;
					}
					
					break;
				case 3:
					if (id.endsWith("_text"))
					{
						// Typing in any field hides submitButton again until the next failed
						// submit.
						if (this.submitButton.isVisible())
						{
							this.submitButton.setVisible(false);
							this.submitButton.invalidate();
						}
						
						return true;
					}
					
					break;
				default:
					break;
			}
		}
		
		redraw = super.onEvent(id, event);

		return redraw;
	}

}
