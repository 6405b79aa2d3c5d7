/*
 * A title row with a progress bar. The value is stored in the row and pushed to the bar when
 * setProgress runs on a bound row, and again on each update, which also sets the bar's maximum.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.widget.ProgressBar;

import nl.teltevex.topo.gps.R;

public class TitleProgressBarRow extends BaseTableRow
{
    private ProgressBar     progressBar;
    private int             progress=0;
    private int             maxProgress = 1000;

    public TitleProgressBarRow(String title)
    {
        this(title,1000);
    }

    public TitleProgressBarRow(String title, int maxProgress)
    {
        super();
        setTitle(title);
        // A maximum of 0 or below keeps the default of 1000.
        if(maxProgress>0)
            this.maxProgress = maxProgress;
    }

    public void setTitle(String title)
    {
        setText(R.id.row_title_progress_title, title);
    }

    public void setProgressRatio(double value)
    {
        // The ratio is scaled to maxProgress: 0.25 with a maximum of 1000 gives 250.
        int progressValue = (int)Math.round((double)maxProgress * value);
        setProgress(progressValue);
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        updateProgressBar();
    }

    @Override
    public void update(View v)
    {
        super.update(v);

        if (v != null)
        {
            progressBar = (ProgressBar) v.findViewById(R.id.row_title_progress_bar);
            progressBar.setMax(maxProgress);
            updateProgressBar();
        }
    }

    private void updateProgressBar()
    {
        // Before the first update there is no bar yet, so the value is only stored.
        if(progressBar!=null)
        {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_progress;
    }
}
