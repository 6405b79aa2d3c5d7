/*
 * A section header row that shows its title in upper case, with -1 as its ID.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;

@SuppressWarnings("unused")
public class SectionHeaderRow extends BaseTableRow{

	public SectionHeaderRow(){
		super();
	}
	
	public SectionHeaderRow(String title){
		super();
		setTitle(title);
		// -1 sets these header rows apart from item rows.
		setID(-1L);
	}
	
	@Override
    public int layoutResourceID() {
		return R.layout.row_sectionheader;
	}

    public void setTitle(String title) {
        // title must be non-null. toUpperCase() without a Locale follows the device's default
        // locale.
        setText(R.id.row_sectionheader_title, title.toUpperCase() );
    }

    @Override
    public int containerResourceID() {
        return R.id.row_sectionheader_container;
    }
}
