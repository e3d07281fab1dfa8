package com.norvovia

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renmenix.whbanyu.function.ui.DietEncyclopediaFragment

/**
 * The launcher: hosts the app's screens.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            val encyclopedia = DietEncyclopediaFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.main_container, encyclopedia)
                .setPrimaryNavigationFragment(encyclopedia)
                .commit()
        }
    }
}
