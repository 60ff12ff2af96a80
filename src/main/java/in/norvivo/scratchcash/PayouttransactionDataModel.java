/*
 * Holds one payout's details, parsed from the server response, for the list adapter; values are
 * set in the constructor and read through getters.
 */
package in.norvivo.scratchcash;

public class PayouttransactionDataModel {

    String Date_;
    String Id;

    String amount;
    String Status;
    String attachmenturl;
    String mobileNumber;
    String paymentType;
    String message;
 public String getMessage(){

     return message;
 }
    /**
     * Arguments come in the order date, id, status, amount, attachment URL, mobile number, payment
     * type and message, so status comes before amount, unlike in the field order.
     */
    public PayouttransactionDataModel(String _Date_,String _Id,String _Status,String _amount,String _attachmenturl,String _mobileNumber,String _paymentType,String _message){
        this.Date_=_Date_;
        this.Id=_Id;

        this.amount=_amount;
        this.Status=_Status;
        this.attachmenturl=_attachmenturl;
        this.mobileNumber=_mobileNumber;
        this.paymentType=_paymentType;
        this.message=_message;
    }
    public String getDate_(){
        return Date_;

    }
    public String getId(){
        return Id;

    }
    public String getStatus(){
        return Status;

    }

    public String getAmount(){
        return amount;

    }
    public String getAttachmenturl(){
        return attachmenturl;

    }
    public String getMobileNumber(){
        return mobileNumber;

    }
    public String getPaymentType(){
        return paymentType;

    }

}
