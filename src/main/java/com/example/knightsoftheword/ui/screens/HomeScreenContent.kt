/*
 * Draws the fellowship's home screen. HomeScreen sets up a Scaffold, and inside its content lambda
 * builds a HomeScreenContent from a remembered ScrollState and the current Context, then calls it
 * with the scaffold's padding. HomeScreenContent lays out a gradient header, a column of
 * HomeButton links, a card and a footer of text links, all in one vertically scrolling column.
 * Each button and text button builds an ACTION_VIEW Intent for a fixed web address and hands it to
 * Context.startActivity, so the system chooses the app that opens it. Apart from the scroll
 * position, nothing here reads or changes app state.
 */
package com.example.knightsoftheword.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Church
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Facebook
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.VideoCall
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.knightsoftheword.R

/**
 * The fellowship's home screen. Both callbacks are kept for the Events and Prayer Request screens;
 * every link on this screen opens in another app.
 */
@Composable
fun HomeScreen(
    onNavigateToEvents: () -> Unit,
    onNavigateToPrayerRequest: () -> Unit,
) {
    // HomeScreenContent is called inside the lambda: passed as content itself, it fails at run time.
    Scaffold { paddingValues ->
        HomeScreenContent(rememberScrollState(), LocalContext.current)(paddingValues)
    }
}

/**
 * A full-width button with its icon and words, in the secondary colours so it stands out on the
 * purple background.
 */
@Composable
fun HomeButton(text: String, icon: ImageVector, onClick: () -> Unit) {
    // Width comes from fillMaxWidth, so inside the button column each button spans what is left
    // after that column's 16 dp side padding. Only the background colour is overridden; the other
    // button colours keep the Material defaults.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary)
    ) {
        // No content description is given because the Text beside the icon already supplies the
        // button's spoken label.
        Icon(icon, contentDescription = null)
        // Keeps a 12 dp gap between the icon and the label inside the button's row.
        Spacer(modifier = Modifier.width(12.dp))
        Text(text)
    }
}

/**
 * A composable function object taking PaddingValues. It holds the scroll state and context passed
 * in by HomeScreen and draws the whole screen each time it is invoked. HomeScreen builds a new
 * instance on each recomposition of the scaffold content. The ScrollState comes from
 * rememberScrollState, so the scroll position carries over between instances.
 */
private class HomeScreenContent(
    private val scrollState: ScrollState,
    private val context: Context,
) : @Composable ((PaddingValues) -> Unit) {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding comes before verticalScroll, so the scaffold insets stay fixed around the
        // scrolling area. The background comes after verticalScroll, so it belongs to the scrolled
        // content and moves with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header Section
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                MaterialTheme.colors.primary,
                                MaterialTheme.colors.primaryVariant
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The Box's contentAlignment centres this column. The 120 dp image and the 16 dp
                // gap leave 114 dp of the 250 dp header for the title and the space around it.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The app's launcher icon serves as the header crest.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_launcher),
                        contentDescription = "Lamplight Crest",
                        modifier = Modifier.size(120.dp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // onPrimary keeps the title readable over the primary-to-primaryVariant
                    // gradient behind it.
                    Text(
                        text = "Lamplight Fellowship",
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h5
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Navigation Buttons
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Every button below follows one pattern: build an ACTION_VIEW Intent for a fixed
                // address and start it from the captured Context. If no installed app can view the
                // URI, startActivity throws ActivityNotFoundException from inside this click
                // handler.
                HomeButton("Visit Website", Icons.Default.Language) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example"))
                    context.startActivity(intent)
                }
                HomeButton("Read Our Blog", Icons.Default.Article) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/blog"))
                    context.startActivity(intent)
                }
                HomeButton("Special Events", Icons.Default.Event) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/special-events"))
                    context.startActivity(intent)
                }
                // The YouTube and Facebook entries are ordinary https links, so the system
                // resolves them like any other web address.
                HomeButton("Lamplight on YouTube", Icons.Default.PlayCircle) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@lamplightfellowship"))
                    context.startActivity(intent)
                }
                HomeButton("Lamplight Facebook", Icons.Default.Facebook) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/lamplightfellowship"))
                    context.startActivity(intent)
                }
                HomeButton("Bible Study", Icons.Default.MenuBook) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/bible-studies"))
                    context.startActivity(intent)
                }
                HomeButton("Prayer Meeting", Icons.Default.Favorite) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lamplight.example/prayer"))
                    context.startActivity(intent)
                }
                HomeButton("Live Video Chat", Icons.Default.VideoCall) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/livechat"))
                    context.startActivity(intent)
                }
                // This button shares the PlayCircle icon with the YouTube button.
                HomeButton("Videos, Music & more", Icons.Default.PlayCircle) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/books-videos"))
                    context.startActivity(intent)
                }
                HomeButton("Churches", Icons.Default.Church) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/churches"))
                    context.startActivity(intent)
                }
                HomeButton("Become a Knight", Icons.Default.School) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lamplight.example/training"))
                    context.startActivity(intent)
                }
            }

            // The larger 32 dp gap sets the buttons apart from the card below.
            Spacer(modifier = Modifier.height(32.dp))

            // Its 16 dp side padding matches the button column's padding, so the card's edges line
            // up with the buttons.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = RoundedCornerShape(12.dp),
                elevation = 4.dp
            ) {
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Footer / App links
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The footer links use TextButton instead of HomeButton, so they show as centred
                // plain text with no icon or filled background. Their click handlers build and
                // start the Intent just as the buttons above do.
                TextButton(onClick = {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.appbuilder.example/appurls/marketing?app_id=YOUR_APP_ID")
                    )
                    context.startActivity(intent)
                }) {
                    // onBackground keeps the footer text readable on the screen's background
                    // colour.
                    Text("Marketing", color = MaterialTheme.colors.onBackground)
                }
                TextButton(onClick = {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.appbuilder.example/appurls/support?app_id=YOUR_APP_ID")
                    )
                    context.startActivity(intent)
                }) {
                    Text("Support", color = MaterialTheme.colors.onBackground)
                }
                TextButton(onClick = {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.appbuilder.example/appurls/privacy?app_id=YOUR_APP_ID")
                    )
                    context.startActivity(intent)
                }) {
                    Text("Privacy", color = MaterialTheme.colors.onBackground)
                }
            }

            // Adds 16 dp at the bottom of the scrolled content, below the footer column's own 16
            // dp padding.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
