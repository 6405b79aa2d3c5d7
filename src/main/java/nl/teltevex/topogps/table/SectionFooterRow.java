/*
 * A table row that shows a description text below a section, inflated from the section footer
 * layout.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;

/**
 * Footer row, to add below a section of rows.
 */
public class SectionFooterRow extends BaseTableRow
{
	public SectionFooterRow(String description)
	{
		super();
		this.setDescription(description);
		// Every footer gets -1 as its ID.
		this.setID(-1);
	}
	
	/**
	 * Can be called after creation to replace the text, as the export settings footer does.
	 */
	public void	setDescription(String description) { setText(R.id.row_sectionfooter_description, description); }
	
	@Override
	public int containerResourceID() { return R.id.row_sectionfooter_container; }
	
	@Override
	public int layoutResourceID() { return R.layout.row_sectionfooter; }	
}
