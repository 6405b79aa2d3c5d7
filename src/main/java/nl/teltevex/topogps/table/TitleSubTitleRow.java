/*
 * A plain table row with a title and a subtitle. Both texts go to the base row's setText under
 * their view IDs, and the row adds no view handling of its own.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;

public class TitleSubTitleRow  extends BaseTableRow{


	/**
	 * This constructor sets no texts and no ID.
	 */
	public TitleSubTitleRow() {
	}
	public TitleSubTitleRow(String title,String subtitle,long id) {
		setTitle(title);
		setSubTitle(subtitle);
		setID(id);
	}

	@Override
	public int layoutResourceID() {
		return R.layout.row_title_subtitle;
	}

	@Override
	public int containerResourceID() {
		return R.id.row_title_subtitle_container;
	}

	public void setTitle(String key) {
		setText(R.id.row_title_subtitle_title, key);
	}

	public void setSubTitle(String value) {
		setText(R.id.row_title_subtitle_subtitle, value);
	}


}
