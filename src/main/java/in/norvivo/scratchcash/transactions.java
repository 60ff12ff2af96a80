/*
 * Describes the _transaction SQLite table with column-name constants and a CREATE_TABLE statement,
 * and holds one row's values in a plain object. gettransaction stamps a new instance with the
 * current day, month and year from Calendar plus the given amount and shared values; the getters
 * only read them back.
 */
package in.norvivo.scratchcash;

import java.util.Calendar;

public class transactions {
	public transactions(){

	}
	public static final String TABLE_NAME = "_transaction";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DD = "_DATE";
	public static final String COLUMN_MM = "_MONTH";
	public static final String COLUMN_YY = "_YEAR";
	public static final String COLUMN_Amount = "Amount";
	public static final String COLUMN_Shared= "Shared";
	
	
	
	private int id;
	private int DD;
	private int MM;
	private int YY;
	private int Amount;
	private int Shared;
	
	/**
	 * IF NOT EXISTS makes the statement safe to run repeatedly. Shared is declared before Amount
	 * in the column order.
	 */
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ " ("
					+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ COLUMN_DD+  " INTEGER ,"
					+ COLUMN_MM + " INTEGER ,"
					+ COLUMN_YY + " INTEGER ,"
					+ COLUMN_Shared + " INTEGER ,"
					+ COLUMN_Amount + " INTEGER "
					+ ")";

	/**
	 * id is never assigned here, so it stays 0 on the returned object.
	 */
	public static transactions gettransaction(int Amount,int Shared){
		transactions t = new transactions();
		Calendar c = Calendar.getInstance();
		t.DD = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January is stored as 0 and December as 11.
		t.MM = c.get(Calendar.MONTH);
		t.YY = c.get(Calendar.YEAR);
		t.Amount= Amount;
		t.Shared = Shared;
		return t;
		}

	
	public int getId(){
		return this.id;
	}
	
	public int getDD(){
		return this.DD;
	}
	
	public int getMM(){
		return this.MM;
	}
	
	public int getYY(){
		return this.YY;
	}
	public int getAmount(){
		return this.Amount;
	}
	public int getShared(){
		return this.Shared;
	}
}
