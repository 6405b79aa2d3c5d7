/*
 * A title row with a button whose enabled state is kept in buttonEnabled. That state is applied
 * when update binds a view, and at once when setButtonEnabled is called on a bound row. Button
 * clicks forward the row id to the listener.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.widget.Button;

import nl.teltevex.topo.gps.R;

public class TitleButtonRow extends BaseTableRow implements View.OnClickListener
{
    private boolean buttonEnabled=true;

    ButtonRowListener buttonRowListener;

    public TitleButtonRow(String title, String buttonTitle, long ID, ButtonRowListener buttonRowListener)
    {
        super();
        this.buttonRowListener = buttonRowListener;
        setTitle(title);
        setButtonTitle(buttonTitle);
        setID(ID);
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_titlebutton;
    }

    @Override
    public void update(View v)
    {
        super.update(v);
        if (v != null)
        {
            Button button= (Button) v.findViewById(R.id.row_titlebutton_button);
            button.setOnClickListener(this);
            button.setEnabled(buttonEnabled);
        }
    }

    public void setTitle(String title)
    {
        setText(R.id.row_titlebutton_title, title);
    }

    public void setButtonEnabled(boolean enabled)
    {
        buttonEnabled = enabled;
        setButtonEnabledState();
    }

    private void setButtonEnabledState()
    {
        // With no bound view the new state is only stored, and it appears at the next update.
        if (v != null)
        {
            Button button= (Button) v.findViewById(R.id.row_titlebutton_button);
            button.setEnabled(buttonEnabled);
        }
    }

    public void setButtonTitle(String buttonTitle)
    {
        setText(R.id.row_titlebutton_button, buttonTitle);
    }

    @Override
    public void onClick(View v)
    {
        // The long id is narrowed to int here, so only ids within int range arrive unchanged.
        buttonRowListener.onButtonClick((int)getID());
    }
}
