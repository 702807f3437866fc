/*
 * Walks the five intro pages of the sign-up-or-login screen, then its two buttons. On each page it
 * checks the shared title's text and colour, the dot indicator's visibility and the login buttons,
 * and it collects every child page's image. On page 2 it draws the indicator into a bitmap to see
 * which dot is filled. NATIVE graphics mode is needed for drawing to produce real pixels.
 */
package com.ralnetia.intuitionprocess.signup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpOrLoginTest extends AppTestBase {

    @Test
    public void fivePagesWithTheirTitlesColoursAndDotsThenSignUpAndLogIn() {
        SignUpOrLogin screen = Robolectric.buildActivity(SignUpOrLogin.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        TextView title = screen.findViewById(R.id.title);
        CirclePageIndicator indicator = screen.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logins).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.start).getVisibility());
        assertEquals(5, pager.getAdapter().getCount());

        int[] titles = {R.string.helpscreen_100s_mediation, R.string.helpscreen_personalized_daily,
                R.string.helpscreen_track, R.string.helpscreen_curated, R.string.helpscreen_join};
        String[] colours = {"#6649E0", "#486DFA", "#31D2AD", "#FFA106", "#A428AA"};
        Set<Integer> images = new HashSet<>();
        // The pager opens on page 0, so that page is checked last, after a real change of page.
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getString(titles[page]), title.getText().toString());
            assertEquals(Color.parseColor(colours[page]), title.getCurrentTextColor());
            // Only the last page, index 4, hides the indicator.
            assertEquals(page == 4 ? View.GONE : View.VISIBLE, indicator.getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.logins).getVisibility());
            // The pager holds only some pages as children at a time, so images are gathered on
            // every visit and the full set is compared after the loop.
            for (int i = 0; i < pager.getChildCount(); i++) {
                images.add(shadowOf(((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable())
                        .getCreatedFromResId());
            }
            if (page == 2) {
                // The dot of the current page is filled, the others are not.
                Bitmap dots = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
                indicator.draw(new Canvas(dots));
                // Scans the middle row left to right; a dot starts where a non-transparent pixel
                // follows a transparent one, and at most five starts are recorded.
                int y = dots.getHeight() / 2;
                int[] filled = new int[5];
                int dot = 0;
                for (int x = 1; x < dots.getWidth() && dot < 5; x++) {
                    if (Color.alpha(dots.getPixel(x, y)) != 0 && Color.alpha(dots.getPixel(x - 1, y)) == 0) {
                        // Samples five density-independent pixels inside the dot's left edge; at
                        // density 2.0 that is 10 pixels to the right.
                        filled[dot++] = dots.getPixel(x + (int) (5 * screen.getResources().getDisplayMetrics().density), y);
                    }
                }
                assertEquals(5, dot);
                for (int i = 0; i < 5; i++) {
                    // Only the third dot, for page 2, may carry the fill colour.
                    assertEquals(i == 2, filled[i] == Color.parseColor("#595959"));
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.ft_one, R.drawable.ft_two,
                R.drawable.ft_three, R.drawable.ft_four, R.drawable.ft_five)), images);

        screen.findViewById(R.id.txt_signup).performClick();
        assertEquals(SignUp.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Signing up finishes this screen, so a fresh one is built to test the login button.
        assertTrue(screen.isFinishing());

        SignUpOrLogin again = Robolectric.buildActivity(SignUpOrLogin.class).setup().get();
        again.findViewById(R.id.txt_login).performClick();
        assertEquals(Login.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
