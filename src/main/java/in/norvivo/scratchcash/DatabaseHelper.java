/*
 * Keeps the app's local SQLite store of user names, dated prize transactions and payout ids, and
 * draws random prize amounts. Activities record a user, a prize or a payout id through the insert
 * methods. They read back the first name, the summed balance, today's transaction counts or the
 * list of payout ids. The prize draw is static and touches no table: it uses only the current
 * second and the arguments it is given. Schema changes drop and recreate all three tables.
 */
package in.norvivo.scratchcash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open run onUpgrade, which empties every table.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "Scratch_n_earn_db_2";



    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns 0 when the current second is a multiple of ten, which is six seconds in each minute.
     * Otherwise a shared draw gives 1 to 5, and an unshared draw is capped by the balance. For
     * example, a balance of 150 uses nextInt(3)+1 for 1 to 3, and 650 always gives 1. A negative
     * balance, or one of 700 or more, leaves the prize at 0.
     */
    public static  int NumberGenerator(boolean isShare,int Balance){
        int Random_Price=0;
        Random rand = new Random();
        Calendar c = Calendar.getInstance();

        int second= c.get(Calendar.SECOND);
        //no prize when the current second is a multiple of ten
        if(second%10!=0){
            if(isShare){
                Random_Price=rand.nextInt(5)+1;
            }else{

                if(Balance>=0 && Balance<=100)
                    Random_Price=rand.nextInt(4)+1;


                else if(Balance>100 && Balance<200)
                    Random_Price=rand.nextInt(3)+1;


                else if(Balance>200 && Balance<300)
                    Random_Price=rand.nextInt(5)+1;


                else if(Balance>300 && Balance<400)
                    Random_Price=rand.nextInt(4)+1;


                else if(Balance>400 && Balance<500)
                    Random_Price=rand.nextInt(3)+1;


                else if(Balance>500 && Balance<600)
                    Random_Price=rand.nextInt(2)+1;


                else if(Balance>=600 && Balance<700)
                    Random_Price=rand.nextInt(1)+1;

            }


        }

        return Random_Price;
    }



    /**
     * Returns the name from the first row the userMaster query yields, or an empty string when the
     * table has no rows; later rows are never read.
     */
    public String getName(){
        SQLiteDatabase db=this.getWritableDatabase();
        String _name="_Name";
        String[]  Column={_name};
        String Name="";
        Cursor cursor= db.query("userMaster",Column,null,null,null,null,null);
        StringBuffer buffer=new StringBuffer();
        if (cursor.moveToNext()){
            Name=cursor.getString(cursor.getColumnIndex(_name));
            buffer.append(Name);

        }
        Name=buffer.toString();
        cursor.close();
        return Name;
    }
    /**
     * Sums Amount over every _transaction row, shared or not, so an empty table gives 0.
     */
    public int getTotalBalance(){
        SQLiteDatabase db=this.getWritableDatabase();
        String _Amount="Amount";
        String[]  Column={_Amount};
        int balance=0;
        Cursor cursor= db.query("_transaction",Column,null,null,null,null,null);
        while (cursor.moveToNext()){
            int index=cursor.getColumnIndex(_Amount);
            balance=balance+cursor.getInt(index);


        }
        cursor.close();

        return balance;
    }

    /**
     * Returns every stored payout id as a string, duplicates included, because _PayOutransaction
     * has no key; the list is empty when none are stored.
     */
    public ArrayList<String> getAllPayOutTransactions(){
        ArrayList<String> Ids=new ArrayList<>();
        SQLiteDatabase db=this.getWritableDatabase();
        String _id="Id";
        String[] Columns={_id};

        Cursor cursor= db.query("_PayOutransaction",Columns,null,null,null,null,null);


        while (cursor.moveToNext()){
            Ids.add(cursor.getString(cursor.getColumnIndex(_id)));

        }
        cursor.close();
        return Ids;


    }

    /**
     * Removes all transaction rows, so getTotalBalance and both daily counts drop to 0; user and
     * payout rows stay.
     */
    public void deletePreviousData(){
        SQLiteDatabase db=this.getWritableDatabase();
         db.execSQL("delete from _transaction");
        db.close();
    }

    /**
     * Counts today's unshared transactions by matching the stored day, month and year against the
     * local calendar. Calendar.MONTH counts from 0, so rows match only if their month was stored
     * the same way.
     */
    public int getTodaysRowCount() {
        Calendar c = Calendar.getInstance();
        String countQuery = "SELECT  * FROM _transaction where _YEAR="+c.get(Calendar.YEAR)+"    and _DATE="+c.get(Calendar.DATE)+"    and _MONTH="+c.get(Calendar.MONTH)+"    and Shared=0"  ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }


    /**
     * Same day match as getTodaysRowCount, but shared rows are counted too.
     */
    public int getTodaysRowCountActual() {
        Calendar c = Calendar.getInstance();
        String countQuery = "SELECT  * FROM _transaction where _YEAR="+c.get(Calendar.YEAR)+"    and _DATE="+c.get(Calendar.DATE)+"    and _MONTH="+c.get(Calendar.MONTH) ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Called when the database is first created, and by onUpgrade after its drops.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CreateUserTable="CREATE TABLE IF NOT EXISTS userMaster(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_Name TEXT)";
        db.execSQL(CreateUserTable);

        String CreateTransactionDetail="CREATE TABLE IF NOT EXISTS _transaction (id INTEGER PRIMARY KEY AUTOINCREMENT,"+
        "_DATE INTEGER ,"+
        "_MONTH INTEGER ,"+
        "_YEAR INTEGER ,"+
        "Shared INTEGER ,"+
        "Amount INTEGER )";
        db.execSQL(CreateTransactionDetail);

        String CreatePayOUt="CREATE TABLE IF NOT EXISTS _PayOutransaction (Id INTEGER )";
        db.execSQL(CreatePayOUt);



    }

    /**
     * Any version change drops all three tables and recreates them empty, so the stored names,
     * transaction history and payout ids are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS userMaster");
        db.execSQL("DROP TABLE IF EXISTS _transaction");
        db.execSQL("DROP TABLE IF EXISTS _PayOutransaction");
        onCreate(db);

    }

    /**
     * Adds one payout id row; the table does not stop the same id being stored twice.
     */
    public void insertPayout(String Id){

        final   payouts payout=payouts.getPayout(Id);

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("Id",Id);
        db.insert("_PayOutransaction",null,cv);
        db.close();
    }

    /**
     * Writes Amount as given and takes day, month, year and shared flag from the transactions
     * object built for it. Returns the new row id, or -1 if the insert fails.
     */
    public long insertTransation(int Amount,int shared){
        final   transactions transaction=transactions.gettransaction(Amount,shared);

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("Amount",Amount);
        cv.put("_DATE",transaction.getDD());
        cv.put("_MONTH",transaction.getMM());
        cv.put("_YEAR",transaction.getYY());
        cv.put("Shared",transaction.getShared());


      long res=  db.insert("_transaction",null,cv);
        db.close();
        return res;

    }
    /**
     * Adds a user row and returns its row id, or -1 on failure; every call adds a new row, even
     * for a repeated name.
     */
    public long  insertUser(String username){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("_Name",username);
        long res=db.insert("userMaster",null,cv);
        db.close();
        return res;
    }
}
