/*
 * Drives the payment form, which has three parts: a main list of rows, a secondary list for
 * editing one row, and a summary of base amount plus extras. A main-row tap ("more") gives
 * itemList an adapter for that row and shows the secondary panel. Taps inside that list
 * ("items_list") store the choice in paymentIndex, branchIndex or selectedPrefs. refreshTotal
 * rebuilds totalAmount from the focused payment fee and every stored preference amount. A "pay"
 * tap checks the required choices, builds preference and branch parameters, and passes a
 * PaymentSubmitTask to AppContext.startPayment.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;
import com.lanretec.framework.ui.layout.AlphaAnimation;
import com.lanretec.framework.ui.layout.EventHandler;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.Localizer;
import com.lanretec.framework.util.PropertyList;
import com.lanretec.framework.util.PropertyMap;
import com.lanretec.framework.util.Scheduler;
import com.lanretec.resource.StringTable;

import java.util.Enumeration;
import java.util.Vector;

class PaymentFormScreen extends EventHandler {

	final AppContext screen;
	int focusIndex; // 当前单选选中的行
	int paymentIndex; // payments 中当前选择的索引
	int optionIndex; // 当前编辑的选项行索引
	ListRow selected; // 当前编辑的选项
	int markedIndex; // 次级列表中标记为已选的索引

	/**
	 * Supplies option definitions, the base amount and the id used at checkout.
	 */
	final ListItem paymentOptions;
	/**
	 * A row's data in rows is the payments vector, the branches vector or an Integer option
	 * number, and that decides how the row is edited; payments and branches hold ListRows whose
	 * data is a PaymentMethod or a Branch (which may be null).
	 */
	final Vector rows, payments, branches;
	/**
	 * Indexed by option number, with each map going from item name to amount; an entry stays null
	 * until an item of that option is picked.
	 */
	PropertyMap selectedPrefs[]; // 每个选项当前选择的偏好

	final LayoutTextItem summaryText, descText, captionText;
	// 列表1，主列表
	final LayoutListExItem optionList;
	// 列表2，显示 selected 选项的内容
	final LayoutListExItem itemList;

	// 预览图，图标点击时显示大图
	final LayoutImageItem photoImage;
	// 次级面板容器、主面板
	final LayoutContainerItem secondaryPanel, mainPanel;

	// 选择的店铺索引，-1 表示尚未选择
	int branchIndex;
	// 支付方式附加费用与所选偏好金额之和
	long totalAmount;

	/**
	 * Passed unchanged to AppContext.startPayment.
	 */
	final boolean finishOnSuccess;
	final ActionHandler closeListener; // 如果不为空，点击关闭时应该询问它

	PaymentFormScreen(AppContext screen, Vector branches,
			ListItem paymentOptions, Vector rows,
			Vector payments, LayoutTextItem summaryText,
			LayoutListExItem optionList,
			LayoutListExItem itemList,
			LayoutTextItem descText, LayoutTextItem captionText,
			LayoutContainerItem secondaryPanel,
			LayoutImageItem photoImage,
			LayoutContainerItem mainPanel, boolean finishOnSuccess,
			ActionHandler closeListener) {
		this.screen = screen;
		this.branches = branches;
		this.paymentOptions = paymentOptions;
		this.rows = rows;
		this.payments = payments;
		this.summaryText = summaryText;
		this.optionList = optionList;
		this.itemList = itemList;
		this.descText = descText;
		this.captionText = captionText;
		this.secondaryPanel = secondaryPanel;
		this.photoImage = photoImage;
		this.mainPanel = mainPanel;
		this.finishOnSuccess = finishOnSuccess;
		this.closeListener = closeListener;
		branchIndex = branches.size() > 1 ? -1 : 0;
		
		// 每个选项一个选择
		selectedPrefs = new PropertyMap[paymentOptions.optionCount()];
		// rows must not be empty, because refreshTotal reads the row at focusIndex, which starts
		// at 0.
		refreshTotal();
	}

	// 选择一行支付方式
	private void selectRow(int i) {
		ListRow row = (ListRow) rows.elementAt(i);
		// Only a row carrying the marker that this method puts on unfocused rows can take focus;
		// any other first text, including the focused row's marker, changes nothing.
		if (row.texts[0] != "\uf10c") {
			return;
		}
		int previous = focusIndex;
		if (focusIndex != i) {
			focusIndex = i;
			row.texts[0] = "\uf192";
			ListRow previousRow = (ListRow) rows.elementAt(previous);
			previousRow.texts[0] = "\uf10c";
			optionList.refreshRow(previous);
			optionList.refreshRow(focusIndex);
			// Focus decides whether a payment fee counts, so the total is rebuilt.
			refreshTotal();
		}
	}
	
	// 滚动到指定行，并以闪烁动画提示
	void showOption(int i) {
		// check whether the item is visible.
		if (!optionList.isRowVisible(i)) {
			// PaymentRetryCallback runs this method again after 500 ms, so scrolling repeats until
			// the row is reported visible.
			optionList.scrollToRow(i);
			// 稍后再试一次
			Scheduler.schedule(500L, null, new PaymentRetryCallback(
					this, i));
		} else {
			// The row is set to alpha 0 and animated with value 255, starting 500 ms from now for
			// 3000 ms; PulseInterpolator makes the progress oscillate six times.
			AlphaAnimation animation = new AlphaAnimation(
					System.currentTimeMillis() + 500L, 3000L, 255,
					new PulseInterpolator(this));
			LayoutContainerItem rowContainer = optionList.rowContainer(i);
			rowContainer.setAlpha(0);
			rowContainer.startAnimation(animation);
		}
	}

	// 更新订单简介中的总价
	private void refreshTotal() {
		// Rebuilt from zero on every call.
		totalAmount = 0L;

		// 所选支付方式的附加费用
		if (((ListRow) rows.elementAt(focusIndex)).data == payments) {
			ListRow paymentRow = (ListRow) payments.elementAt(paymentIndex);
			PaymentMethod payment = (PaymentMethod) paymentRow.data;
			totalAmount = payment.fee();
		}

		// Adds every stored amount of every option, so each chosen item of a multi-choice option
		// counts. Example: fee 200 plus one option holding items worth 50 and 30 gives totalAmount
		// 280.
		for (int i = 0; i < selectedPrefs.length; i++) {
			PropertyMap prefs = selectedPrefs[i];
			if (prefs != null) {
				Enumeration keys = prefs.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					totalAmount += prefs.getLong(key);
				}
			}
		}
		// Shows base amount plus totalAmount, formatted by AppContext.formatAmount inside the
		// localized payment text.
		summaryText.setText(Localizer.format(
				"!TXT_PAYMENT_TEXT",
				new Object[] { AppContext.formatAmount(screen,
						paymentOptions.baseAmount() + totalAmount) }));
	}

	// 处理用户界面交互
	@Override
	public boolean onEvent(String name, int event) {
		int nOptionIndex;
		ListRow optionRow;
		// Event 4 is handled only for "items_list" and event 2 only for the named buttons;
		// everything else goes to the base handler.
		switch (event) {
		case 4:
			if (name.equals("items_list")) { // 选项详情列表
				screen.session.logEvent("payment option list closed", 1);
				// A negative index means no row was hit, and only the log entry is made.
				int nItemIndex = itemList.selectedIndex();
				if (nItemIndex >= 0) {
					// The old marked index is kept so that both the old and the new row are
					// redrawn at the end.
					int previous = markedIndex;
					markedIndex = nItemIndex;
					// Compared by identity with branches and payments; any other data is an
					// Integer option number.
					if (selected.data == branches) {
						branchIndex = nItemIndex;
						Branch branch = (Branch) ((ListRow) branches
								.elementAt(nItemIndex)).data;
						// A null Branch leaves the row's value text null.
						selected.texts[2] = branch != null ? branch.toString()
								: null;
					} else if (selected.data == payments) {
						paymentIndex = nItemIndex;
						selected.texts[2] = ((ListRow) payments
								.elementAt(nItemIndex)).data.toString();
					} else {
						int optionNo = ((Integer) selected.data).intValue();
						PaymentOption option = paymentOptions
								.option(optionNo);
						PropertyMap prefs = selectedPrefs[optionNo];
						if (prefs == null) {
							prefs = selectedPrefs[optionNo] = new PropertyMap();
						}
						PaymentOptionItem optionItem = option
								.item(nItemIndex);
						String itemName = optionItem.name();
						// Single-choice clears the map, so it holds only the newest item;
						// multi-choice toggles the tapped item in or out.
						if (!option.isMultiple()) {
							prefs.clear();
							prefs.put(itemName, optionItem.amount());
							selected.texts[2] = itemName;
						} else {
							if (prefs.containsKey(itemName)) {
								prefs.remove(itemName);
							} else {
								prefs.put(itemName,
										optionItem.amount());
							}
							// A multi-choice map emptied by toggling stays non-null, shows the
							// not-selected key and adds nothing to the total.
							if (prefs.size() == 0) {
								selected.texts[2] = "!TXT_PAYMENT_MULTI_NOT_SELECTED";
							} else {
								// Joins the chosen names with ", " in the order keys() yields
								// them, e.g. "A, B".
								StringBuilder names = new StringBuilder();
								Enumeration keys = prefs.keys();
								while (keys.hasMoreElements()) {
									if (names.length() > 0) {
										names.append(", ");
									}
									names.append(keys.nextElement()
											.toString());
								}
								selected.texts[2] = names.toString();
							}
						}
					}
					// The total is not rebuilt here; the "close" branch rebuilds it when the
					// secondary panel is left.
					itemList.refreshRow(previous);
					itemList.refreshRow(markedIndex);
				}
				return true;
			} else {
				return super.onEvent(name, event);
			}
		case 2:
			if (name.equals("more")) { // 选项摘要 Click
				screen.session.logEvent("payment option list opened",
						1);
				nOptionIndex = optionList.selectedIndex();
				if (nOptionIndex >= 0) {
					// Tapping a row also moves radio focus to it when it is a focusable row.
					selectRow(nOptionIndex);
					optionRow = (ListRow) rows.elementAt(nOptionIndex);
					// A row with an empty first attribute opens no secondary list.
					if ("".equals(optionRow.attributes[0])) {
						return true;
					}
					// Both are kept for later: "items_list" edits selected, and "close" redraws
					// the row at optionIndex.
					optionIndex = nOptionIndex;
					selected = optionRow;
					descText.setText(selected.texts[1]);
					captionText.setText(" ");
					// Integer data is a payment option; Vector data is the branches or payments
					// list.
					if (!(selected.data instanceof Vector)) {
						int optionNo = ((Integer) selected.data).intValue();
						PaymentOption option = paymentOptions.option(optionNo);
						// -1 marks nothing. For single-choice options it becomes the index of the
						// item named in prefs; multi-choice marks come from selectedPrefs through
						// OptionListAdapter instead.
						markedIndex = -1;
						if (option.isMultiple()) {
							captionText.setText(StringTable.get(
									"TXT_PAYMENT_MULTI_PICK_DESC"));
						} else {
							PropertyMap prefs = selectedPrefs[optionNo];
							if (prefs != null && prefs.size() > 0) {
								// After clear-and-put, a single-choice map holds at most one key,
								// so the first key is the chosen item.
								String chosen = prefs.keys().nextElement()
										.toString();
								for (int itemIndex = 0; itemIndex < option.count(); itemIndex++) {
									if (!option.item(itemIndex)
											.name().equals(chosen)) {
										continue;
									}
									markedIndex = itemIndex;
									break;
								}
							}
						}
						itemList.setAdapter(new OptionListAdapter(
								this, option, optionNo));
					} else {
						// branches and payments
						Vector items = (Vector) selected.data;
						// SelectionMarkAdapter marks the row equal to markedIndex; a branchIndex
						// of -1 marks no row.
						markedIndex = selected.data == branches ? branchIndex
								: paymentIndex;
						itemList.setAdapter(new SelectionMarkAdapter(
								this, items));
					}
					secondaryPanel.showChild("secon", 250L, null);
				}
				return true;
			} 
			
			if (name.equals("item_pic")) { // 选项描述 Click
				screen.session.logEvent("payment option pic opened",
						1);
				int nPicIndex = itemList.selectedIndex();
				if (nPicIndex >= 0) {
					// selected must be an option row with Integer data, i.e. an option's item list
					// is on show.
					int optionNo = ((Integer) selected.data).intValue();
					String picUrl = paymentOptions.option(optionNo)
							.item(nPicIndex).picUrl();
					photoImage.setImage(screen.loadImage(picUrl,
							"loading_photo", photoImage, 0));
					screen.currentPanel.showChild("showpic", 250L, null);
				}
				return true;
			}
			
			if (name.startsWith("pay")) { // 支付按钮 Click
				ListRow row = (ListRow) rows.elementAt(focusIndex);
				// 检查选择的门店
				if (row.data == branches && branches.size() > 1
						&& branchIndex == -1) {
					// When the branch row is focused and several branches exist with none chosen,
					// row 0 is scrolled to and pulsed instead of paying.
					showOption(0);
					return true;
				} else {
					// Every single-choice option needs a selection, and the first one missing is
					// pointed out; multi-choice options may stay empty.
					for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
						optionRow = (ListRow) rows.elementAt(rowIndex);
						if (optionRow.data instanceof Integer) {
							int optionNo = ((Integer) optionRow.data).intValue();
							if (!paymentOptions.option(
									optionNo).isMultiple()
									&& selectedPrefs[optionNo] == null) {
								showOption(rowIndex);
								return true;
							}
						}
					}
					// Busy state is set only while the main panel is current.
					if (screen.currentPanel == mainPanel) {
						screen.setBusy(true);
					}
					screen.session.logEvent("payment pay tapped", 1);
					// The text after "pay" must be a decimal integer, e.g. "pay2" gives payIndex
					// 2; any other suffix makes parseInt throw.
					int payIndex = Integer.parseInt(
							name.substring("pay".length()), 10);
					PaymentMethod payment = null;
					// A payment method, and with it the order, is sent only when the payments row
					// is focused; otherwise both stay null.
					if (row.data == payments) {
						ListRow paymentRow = (ListRow) payments
								.elementAt(paymentIndex);
						payment = (PaymentMethod) paymentRow.data;
					}
					Order order = payment != null ? screen.session
							.order() : null;
					// PrefList
					PropertyMap params = new PropertyMap();
					PropertyList prefList = new PropertyList();
					// Each option with a non-null map adds a title and values entry, including
					// multi-choice maps emptied by toggling.
					for (int optionNo = 0; optionNo < selectedPrefs.length; optionNo++) {
						if (selectedPrefs[optionNo] != null) {
							PaymentOption option = paymentOptions
									.option(optionNo);
							PropertyMap pref = new PropertyMap();
							pref.put("title", option.title());
							pref.put("values", selectedPrefs[optionNo]);
							prefList.add(pref);
						}
					}
					params.put("preferences", prefList);
					// The branch id is added only when no payment method is set, branches exist
					// and the Branch at branchIndex is non-null.
					if (payment == null && branches.size() > 0) {
						Branch branch = (Branch) ((ListRow) branches
								.elementAt(branchIndex)).data;
						if (branch != null) {
							params.put("branch_id", branch.id());
						}
					}
					// PaymentSubmitTask carries payIndex, payment and params; startPayment
					// receives it together with the order and finishOnSuccess.
					AppContext.startPayment(
							screen,
							order,
							finishOnSuccess,
							new PaymentSubmitTask(this,
									payIndex, payment, params));
				}
				return true;
			} else if (name.equals("bottom_link")) { // 提交问题 Click
				screen.session.logEvent("payment contactus tapped",
						1);
				screen.setBusy(true);
				screen.closeOverlay();
				screen.openUrl(screen.session.contactUrl());
				return true;
			} else if (name.equals("close_dialog")) { // 关闭整页 Click
				screen.session.logEvent("payment dialog canceled", 1);
				// When a closeListener is present it decides first: busy is set only if it returns
				// true and the main panel is current.
				if ((closeListener == null || closeListener
						.onAction(1, null))
						&& screen.currentPanel == mainPanel) {
					screen.setBusy(true);
				}
				return true;
			} else if (name.equals("close")) { // 后退键
				// Back leaves one level at a time: a child shown on the current panel first, then
				// the secondary panel, and only then the whole dialog.
				if (screen.currentPanel.currentChild() != null) {
					screen.currentPanel.showChild(null, 250L, null);
				} else if (secondaryPanel.currentChild() != null) {
					// Choices made in the secondary list reach the total and the edited main row
					// only here.
					refreshTotal();
					optionList.refreshRow(optionIndex);
					secondaryPanel.showChild(null, 250L, null);
				} else {
					// close whole PaymentFormScreen.
					onEvent("close_dialog", event);
				}
				return true;
			} else {
				return super.onEvent(name, event);
			}
		default:
			return super.onEvent(name, event);
		}
	}

}
