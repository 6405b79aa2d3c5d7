/*
 * A table row with a title and two text columns. The first column keeps its layout width unless
 * setKeyWidth gives a non-zero value. That value is used as the layout width in pixels and applied
 * again on every update.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;

public class TitleTwoColumnDescriptionRow extends BaseTableRow{


	private int keyWidth;

	public TitleTwoColumnDescriptionRow(String title, String column1, String column2, long id) {
		setTitle(title);
		setColumn1(column1);
		setColumn2(column2);
		setID(id);
	}

	public void setKeyWidth(int keyWidth){
		this.keyWidth = keyWidth;

	}

	@Override
	public void update(View v){
		super.update(v);
		// 0 means the width was never set, so a width of 0 cannot be requested. Negative constants
		// such as MATCH_PARENT (-1) pass through as ordinary layout widths.
		if(v!=null && this.keyWidth!=0){
			TextView tv = (TextView) v.findViewById(R.id.row_title_two_column_column1);
			// The existing params are reused and only the width changes, so fields specific to the
			// parent, such as weights, are kept.
			ViewGroup.LayoutParams lp = tv.getLayoutParams();
			lp.width = keyWidth;
			tv.setLayoutParams(lp);
		}
	}


	@Override
	public int layoutResourceID() {
		return R.layout.row_title_two_column_description;
	}

	@Override
	public int containerResourceID() {
		return R.id.row_title_two_column_description_container;
	}

	public void setTitle(String title) {
		setText(R.id.row_title_two_column_description_title, title);
	}

	public void setColumn1(String column1) {
		setText(R.id.row_title_two_column_column1, column1);
	}

	public void setColumn2(String column2) {
		setText(R.id.row_title_two_column_column2, column2);
	}

}
