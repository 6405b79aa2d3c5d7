/*
 * Adds a subtitle text and a replaceable layout to the title-and-button row. The subtitle is
 * passed to setText under row_titlebutton_subtitle, and layoutResourceID returns whichever layout
 * was set last.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;

public class TitleSubTitleButtonRow extends TitleButtonRow{

	private int layoutResourceID = R.layout.row_title_subtitle_button;

	public TitleSubTitleButtonRow(String title, String subTitle, String buttonTitle, ButtonRowListener buttonRowListener, long id){
		super(title, buttonTitle, id, buttonRowListener);
		setSubTitle(subTitle);
	}

	public void setSubTitle(String subTitle){
		setText(R.id.row_titlebutton_subtitle, subTitle);
	}

	@Override
	public int layoutResourceID() {
		return layoutResourceID;
	}

	/**
	 * Replaces the default row_title_subtitle_button layout that layoutResourceID reports.
	 */
	public void setLayoutResourceID(int resourceID){
		layoutResourceID = resourceID;
	}
}
