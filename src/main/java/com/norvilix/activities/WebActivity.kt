/*
 * Hosts a navigation-graph screen under a toolbar whose title comes from the shared app
 * configuration. onCreate inflates the binding, makes the toolbar the action bar and links it to
 * the nav controller in the layout's host fragment. It stores the resulting app bar configuration
 * for up navigation, so onSupportNavigateUp depends on onCreate having run first.
 */
package com.norvilix.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityWebBinding

class WebActivity : ThemeActivity() {
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityWebBinding

    override fun pageTitle(): String {
        return AppConfig.instance.webActivityTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val navController = findNavController(R.id.nav_host_fragment_content_web)
        // The graph's start destination counts as top level and there is no openable layout; the
        // fallback returns false, so an up press the graph cannot handle is left to super.
        appBarConfiguration =
            AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher
            }
        }

        // Every item, including home, goes to super, which lets AppCompatActivity route the home
        // item to onSupportNavigateUp.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_web)
        // Navigation first tries to go up within the graph; if that fails and the fallback returns
        // false, the activity's default up handling decides the result.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
}
