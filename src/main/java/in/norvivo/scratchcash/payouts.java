/*
 * Describes a payout row: it holds the table name, the single integer Id column and the CREATE
 * TABLE statement, and getPayout builds an instance carrying the given id.
 */
package in.norvivo.scratchcash;

public class payouts {
    public String getId() {
        return id;
    }

    private String id;
    public static final String TABLE_NAME = "_PayOutransaction";
    public static final String COLUMN_ID = "Id";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                     + COLUMN_ID + " INTEGER "
                    + ")";

    public static payouts getPayout(String _Id){
        payouts _payout=new payouts();
        _payout.id=_Id;
        return _payout;
    }
}
