/*
 * Asks for a name on the first screen, stores it, and opens UserInterface.
 */
package in.norvivo.scratchcash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    Button btnGo;
    EditText editText1;
  DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editText1=findViewById(R.id.editText1);
        btnGo=findViewById(R.id.btnGo);
        db=new DatabaseHelper(this);

        // A blank or whitespace-only entry only shows a warning toast. Otherwise the trimmed name
        // is inserted as a new userMaster row before UserInterface starts, so each press adds
        // another row while getName keeps returning the first one it reads.
        btnGo.setOnClickListener(new View.OnClickListener() {
            // Objects.equals exists only from API level 19, hence the KitKat requirement.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                if(Objects.equals(editText1.getText().toString().trim(),""))
                {
                    Toast.makeText(MainActivity.this,"कृपया आपका नाम लिखे, और फिर आगे बढें.",Toast.LENGTH_LONG).show();

                }
                else{
                    Toast.makeText(MainActivity.this,"धन्यवाद",Toast.LENGTH_LONG).show();


                    db.insertUser(editText1.getText().toString().trim());

                    startActivity(new Intent(MainActivity.this,UserInterface.class));
                }



            }
        });
    }
}
