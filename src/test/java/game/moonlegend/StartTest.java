/*
 * JUnit tests that drive the game by key presses and frame ticks through Phone, set up by
 * Phone.start before each test, then check GameCanvas's static screen, frame and pressed state,
 * the drawn text, and static helpers on Gl. Because that state is static, each test first sets its
 * own starting screen with GameCanvas.start or Phone.mainMenu.
 */
package game.moonlegend;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;

import JGP.GameCanvas;
import JGP.Gl;

public class StartTest
{
    @Before
    public void setUp() throws Exception
    {
        Phone.start();
    }

    @Test
    public void logoLeavesForTheMenuAfterTwelveFramesOrAtAKey()
    {
        GameCanvas.start(1, 0, 0);
        Phone.ticks(12);
        // Twelve ticks still leave screen 1; the thirteenth moves to screen 2.
        assertEquals(1, GameCanvas.screen);
        Phone.ticks(1);
        assertEquals(2, GameCanvas.screen);

        GameCanvas.start(1, 0, 0);
        // A key switches to screen 2 at once, but its text appears only after a tick draws it.
        Phone.key(Phone.UP);
        assertEquals(2, GameCanvas.screen);
        Phone.ticks(1);
        assertTrue(Phone.screen().contains("菜单"));
    }

    @Test
    public void mainMenuOpensFromItsButtonAndPicksTheFocusedEntry()
    {
        GameCanvas.start(1, 0, 0);
        Phone.key(Phone.FIVE);
        Phone.ticks(1);
        Phone.key(Phone.SOFT_LEFT);
        Phone.ticks(1);
        String menu = Phone.screen();
        // Once opened, the text seen on screen 2 before is gone and all four entries are drawn.
        assertFalse(menu.contains("菜单"));
        for(String entry : new String[] {"开始游戏", "读取进度", "游戏帮助", "退出游戏"})
            assertTrue(entry, menu.contains(entry));

        // Three DOWNs then one UP leave focus on the third entry, which SOFT_LEFT picks at once,
        // giving screen 5.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(5, GameCanvas.screen);
    }

    @Test
    public void helpTurnsNinePagesAndGoesBackToTheMenu()
    {
        Phone.mainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIVE);
        String page = Phone.screen();
        assertTrue(page.contains("【月影传说】") && page.contains("\u2193") && !page.contains("\u2191"));
        // Nine DOWNs reach the last page, which shows only the up arrow; one UP returns to a page
        // with both arrows.
        for(int i = 0; i < 9; i ++)
            Phone.key(Phone.DOWN);
        page = Phone.screen();
        assertTrue(page.contains("Starlight 2004") && !page.contains("\u2193") && page.contains("\u2191"));
        Phone.key(Phone.UP);
        page = Phone.screen();
        assertTrue(page.contains("＝＝制作群＝＝") && page.contains("\u2193") && page.contains("\u2191"));

        Phone.key(Phone.SOFT_RIGHT);
        Phone.ticks(1);
        assertEquals(2, GameCanvas.screen);
        assertTrue(Phone.screen().contains("退出游戏"));
    }

    @Test
    public void pauseIdlesTheLoopAndResumeClearsPressesAndCatchesUp() throws Exception
    {
        Phone.mainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIVE);
        int frame = GameCanvas.frame;
        Thread.sleep(300);
        assertEquals(frame, GameCanvas.frame);

        // Setting a press before resuming lets the test see startApp clear it.
        GameCanvas.pressed[3] = true;
        Gl.instance.startApp();
        assertFalse(GameCanvas.pressed[3]);
        assertEquals(3, Gl.skipFrames);
        Thread.sleep(500);
        Gl.instance.pauseApp();
        Thread.sleep(300);
        assertEquals(0, Gl.skipFrames);
        // After about half a second of running, at least six frames must have passed and the skip
        // count must have drained to 0, with screen 5 unchanged.
        assertTrue(GameCanvas.frame >= frame + 6);
        assertEquals(5, GameCanvas.screen);
    }

    @Test
    public void helpersWorkAsWritten() throws Exception
    {
        assertEquals(2, Gl.mapKeyCode(-1));
        assertEquals(2, Gl.mapKeyCode(50));
        assertEquals(7, Gl.mapKeyCode(53));
        assertEquals(9, Gl.mapKeyCode(35));
        assertEquals(0, Gl.mapKeyCode(48));

        for(int i = 0; i < 100; i ++)
        {
            // Over 100 draws, each result must lie from 0 to 5.
            int r = Gl.nextRandom(6);
            assertTrue(r >= 0 && r < 6);
        }

        // Setting bit 3 in 0 gives 8, binary 1000; clearing it gives 0.
        int bits = Gl.setBit(0, 3);
        assertEquals(8, bits);
        assertTrue(Gl.testBit(bits, 3) && !Gl.testBit(bits, 2));
        assertEquals(0, Gl.clearBit(bits, 3));

        // The two calls differ only in their third and fourth arguments.
        assertTrue(Gl.inRange(10, 5, 13, 6, 4, 2));
        assertFalse(Gl.inRange(10, 5, 14, 5, 4, 2));
        assertEquals(2, Gl.indexOfChar("ab@", '@'));
        // A missing character gives 0, the same as a match at the first position.
        assertEquals(0, Gl.indexOfChar("ab@", 'S'));

        // 1030 bytes: two whole 512-byte blocks and a 6-byte tail.
        DataOutputStream out = new DataOutputStream(new FileOutputStream("target/test-classes/chars.bin"));
        // The leading int is a byte count: 515 chars at two bytes each make 1030.
        out.writeInt(1030);
        for(int i = 0; i < 515; i ++)
            out.writeChar(0x8000 + i);
        out.close();
        char[] chars = Gl.loadChars("/chars.bin");
        assertEquals(515, chars.length);
        assertEquals(0x8000, chars[0]);
        assertEquals(0x8000 + 514, chars[514]);
        // A resource that does not exist gives null rather than an exception.
        assertNull(Gl.loadChars("/none.bin"));
    }
}
