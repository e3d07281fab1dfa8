/*
 * Draws a 58dp top bar as a Box holding three overlaid layers: a home icon pinned to the start, a
 * row of scan, switch-live and settings controls pinned to the end, and a single-line scrolling
 * title centred between them. The title's end padding is worked out from which right-side controls
 * are visible, so the two must stay in step. Whether switch-live appears depends on both the
 * showSwitchLive parameter and StateDefaults.hideSwitchLive(). That flag is read once when the bar
 * enters composition and is then held by remember.
 */
package app.tempjson

import ad.StateDefaults
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.R

/**
 * Compose 版本的首页顶部组件。
 */
@Composable
fun NativeHomeTopComponent(
   title: String? = null,
   hasLeadingSpacer: Boolean = false,
   showHomeIcon: Boolean = true,
   showScanButton: Boolean = true,
   showSwitchLive: Boolean = true,
   showSettings: Boolean = true,
   titleColor: Color = Color(0xFF000000),
   iconColor: Color = Color(0xFF202124),
   scanTextColor: Color = Color(0xFF202124),
   scanBorderColor: Color = Color(0xFFDDDDDD),
   backgroundColor: Color = Color.White,
   onHomeClick: () -> Unit = {},
   onScanClick: () -> Unit = {},
   onSwitchLiveClick: () -> Unit = {},
   onSettingsClick: () -> Unit = {},
   modifier: Modifier = Modifier,
) {
   // A null title becomes an empty string, and longer titles are cut to their first 15 characters;
   // for example, a 20-character title keeps characters 1 to 15.
   val displayTitle = title?.take(15).orEmpty()
   // 切换直播入口是否隐藏，取初始值后保持不变
   val switchLiveHidden by remember { mutableStateOf(StateDefaults.hideSwitchLive()) }
   // This reserves room for the end row so the title never runs under it: 16dp of base end
   // padding, plus 76dp for the scan box and its 8dp spacer, plus 24dp for the switch-live icon,
   // plus 32dp for the settings icon and its 8dp spacer. With everything shown this totals 148dp.
   // These are fixed amounts rather than measured widths, so changing the scan label or the icon
   // sizes means updating them here.
   val rightContentPaddingEnd = 16.dp +
         (if (showScanButton) 76.dp else 0.dp) +
         (if (showSwitchLive && !switchLiveHidden) 24.dp else 0.dp) +
         (if (showSettings) 32.dp else 0.dp)
   // The same gap is used after the scan box and before the settings icon, and the 76dp and 32dp
   // terms above include it.
   val rightContentStartSpacing = 8.dp

   // The children do not lay out relative to each other; each one places itself with align, so
   // they overlap and are kept apart only by padding.
   Box(
      modifier = modifier
         .fillMaxWidth()
         .height(58.dp)
         .background(backgroundColor),
      contentAlignment = Alignment.TopStart,
   ) {
      Row(
         modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 8.dp),
         verticalAlignment = Alignment.CenterVertically,
         horizontalArrangement = Arrangement.Start,
      ) {
         if (showHomeIcon) {
            // hasLeadingSpacer has an effect only when the home icon is shown, moving the icon
            // from 8dp to 12dp off the start edge.
            if (hasLeadingSpacer) {
               Spacer(modifier = Modifier.width(4.dp))
            }
            Image(
               painter = painterResource(R.mipmap.icon_h5_home),
               contentDescription = "首页",
               modifier = Modifier
                  .size(width = 24.dp, height = 36.dp)
                  .clickable(
                     role = Role.Button,
                     onClick = onHomeClick,
                  ),
               contentScale = ContentScale.Fit,
               colorFilter = ColorFilter.tint(iconColor),
            )
         }
      }

      // The 16dp end padding here must match the 16dp base in rightContentPaddingEnd.
      Row(
         modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 16.dp),
         verticalAlignment = Alignment.CenterVertically,
         horizontalArrangement = Arrangement.Start,
      ) {
         if (showScanButton) {
            Box(
               modifier = Modifier
                  .height(32.dp)
                  .clip(RoundedCornerShape(10.dp))
                  .border(
                     width = 1.dp,
                     color = scanBorderColor,
                     shape = RoundedCornerShape(10.dp),
                  )
                  .clickable(
                     role = Role.Button,
                     onClick = onScanClick,
                  )
                  .padding(horizontal = 10.dp),
               contentAlignment = Alignment.Center,
            ) {
               Text(
                  text = stringResource(R.string.scan),
                  color = scanTextColor,
                  fontSize = 14.sp,
               )
            }
            Spacer(modifier = Modifier.width(rightContentStartSpacing))
         }

         // This condition must be the same as the switch-live term in rightContentPaddingEnd, or
         // the title padding will not match what is drawn.
         if (showSwitchLive && !switchLiveHidden) {
            Image(
               painter = painterResource(R.mipmap.icon_h5_switch_live),
               contentDescription = "切换直播间",
               modifier = Modifier
                  .size(width = 24.dp, height = 36.dp)
                  .clickable(
                     role = Role.Button,
                     onClick = onSwitchLiveClick,
                  ),
               contentScale = ContentScale.Fit,
               colorFilter = ColorFilter.tint(iconColor),
            )
         }

         if (showSettings) {
            // The spacer is added even when nothing comes before settings, so a lone settings icon
            // sits 24dp from the end edge rather than 16dp.
            Spacer(modifier = Modifier.width(rightContentStartSpacing))
            Image(
               painter = painterResource(R.mipmap.icon_h5_settings),
               contentDescription = "设置",
               modifier = Modifier
                  .size(width = 24.dp, height = 36.dp)
                  .clickable(
                     role = Role.Button,
                     onClick = onSettingsClick,
                  ),
               contentScale = ContentScale.Fit,
               colorFilter = ColorFilter.tint(iconColor),
            )
         }
      }

      Column(
         modifier = Modifier
            .align(Alignment.Center)
            .padding(
               start = if (showHomeIcon) 40.dp else 10.dp,
               end = rightContentPaddingEnd,
            ),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.CenterHorizontally,
      ) {
         // With fillMaxWidth and maxLines = 1, basicMarquee scrolls the title horizontally only
         // when it is wider than the space left between the paddings.
         Text(
            text = displayTitle,
            modifier = Modifier
               .fillMaxWidth()
               .basicMarquee(),
            color = titleColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
            maxLines = 1,
         )
      }
   }
}

@Preview(name = "NativeHomeTopComponent Preview", showBackground = true)
@Composable
fun NativeHomeTopComponentPreview() {
   MaterialTheme {
      // All defaults are used here, so the preview shows no title and every control, unless
      // hideSwitchLive() returns true.
      NativeHomeTopComponent()
   }
}
