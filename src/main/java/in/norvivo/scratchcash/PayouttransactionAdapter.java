/*
 * Turns each PayouttransactionDataModel into a list row showing the date, amount, payment method,
 * mobile number, an optional message and a coloured status. getView inflates row_item only when
 * the list offers no recycled view. It caches the row's TextViews in a ViewHolder stored as the
 * view's tag and takes them back from the tag on reuse. Every field, its visibility and the status
 * colours are set again for each position, so nothing from a recycled row shows through.
 */
package in.norvivo.scratchcash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PayouttransactionAdapter extends ArrayAdapter<PayouttransactionDataModel> {

    private ArrayList<PayouttransactionDataModel> dataSet;
    Context mContext;

    /**
     * Holds a row's text views so findViewById runs once per inflated row, not on every bind.
     */
    private static class ViewHolder {
        TextView txtDate_;

        TextView txtamount;
        TextView txtpaymentType;
        TextView txtmobileNumber;
        TextView txtmessage;
        TextView txtStatus;
    }

    /**
     * The given list is handed to ArrayAdapter as its backing data, and row_item is the row
     * layout.
     */
    public PayouttransactionAdapter(ArrayList<PayouttransactionDataModel> data, Context context) {
        super(context, R.layout.row_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PayouttransactionDataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item, parent, false);
            viewHolder.txtDate_ = convertView.findViewById(R.id.txtDate_);

            viewHolder.txtamount = convertView.findViewById(R.id.txtamount);
            viewHolder.txtpaymentType = convertView.findViewById(R.id.txtpaymentType);

            viewHolder.txtmobileNumber = convertView.findViewById(R.id.txtmobileNumber);
            viewHolder.txtmessage = convertView.findViewById(R.id.txtmessage);
            viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries a ViewHolder, because only the branch above creates row
            // views and it sets the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtDate_.setText("Date="+dataModel.getDate_());


        viewHolder.txtamount.setText("Amount ="+dataModel.getAmount());
        viewHolder.txtpaymentType.setText("Payment Method="+dataModel.getPaymentType());
        viewHolder.txtmobileNumber.setText("Payment Mobile = "+dataModel.getMobileNumber());
       // An empty message hides its view with GONE, so the row leaves no space for it. A non-empty
       // one must show the view again, since the recycled view may have been hidden for an earlier
       // item.
       if(!dataModel.getMessage().equals("")) {
           viewHolder.txtmessage.setText(dataModel.getMessage());
           viewHolder.txtmessage.setVisibility(View.VISIBLE);
       }else{
           viewHolder.txtmessage.setVisibility(View.GONE);
       }
        viewHolder.txtStatus.setText("Status="+dataModel.getStatus());
        // Colors are set only for known statuses; a reused row starts from plain colors.
        viewHolder.txtStatus.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.txtStatus.setTextColor(Color.BLACK);
        // Paid gives green, Rejected red, and Under Review or Processing for Payment blue with
        // white text. The match is exact and case-sensitive, so any other status keeps the plain
        // colours.
        if(dataModel.getStatus().equals("Paid")){
            viewHolder.txtStatus.setBackgroundColor(Color.GREEN);
        }
        else if(dataModel.getStatus().equals("Under Review")){
            viewHolder.txtStatus.setBackgroundColor(Color.BLUE);
            viewHolder.txtStatus.setTextColor(Color.WHITE);
        }
        else if(dataModel.getStatus().equals("Rejected")){
            viewHolder.txtStatus.setBackgroundColor(Color.RED);
        }
        else if(dataModel.getStatus().equals("Processing for Payment")){
            viewHolder.txtStatus.setBackgroundColor(Color.BLUE);
            viewHolder.txtStatus.setTextColor(Color.WHITE);
        }


        return convertView;
    }
}
