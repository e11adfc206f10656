package com.e.NiceMatka;

import androidx.appcompat.app.AppCompatActivity;

/** The password recovery screen that the login's link opens; it shows its title. */
public class GetOtpActivity extends AppCompatActivity {
}
