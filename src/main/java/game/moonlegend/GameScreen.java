/*
 * Drives the game's screens on a 128 by 128 canvas: a timed logo, a main menu, the hand-off to
 * GameConfig for gameplay, and paged help and about text. The screen value picks the branch in
 * each of enterState, update and paint, so each screen has a setup step, a per-tick logic step and
 * a draw step that share the same static fields. The menu is built in stages by updateMenu, which
 * adds MenuItem objects and then polls for their ids. The chosen entry sets menuChoice before
 * switching to the game screen, where initGame passes it to GameConfig.startScene. Static helpers
 * draw through the graphics field, which paint sets only for the length of one call.
 */
package game.moonlegend;

import JGP.GameCanvas;
import JGP.GameCanvas.MenuItem;
import JGP.Gl;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends GameCanvas{
    /**
     * Main menu background. enterState loads it only for screen 2, and the start and load choices
     * set it to null before entering the game so its memory can be reclaimed.
     */
    public static Image faceImage;
    /**
     * textColor, backgroundColor and highlightColor are assigned only in updateLogo. The help and
     * about pages therefore draw with the colors the logo screen left, and until then all three
     * hold 0.
     */
    static int textColor;
    static int backgroundColor;
    static int highlightColor;
    /**
     * Both logo images are created in drawLogo during frames 0 to 7 and set to null when
     * updateLogo leaves the logo screen.
     */
    public static Image logoBanner;
    public static Image logoFull;
    /**
     * readKeys fills this with one key event. handleKeys reads slot 0 as the event kind, tested
     * against 2, and slot 1 as the key it passes on.
     */
    public static int[] inputBuffer = new int[3];
    /**
     * Step of the updateMenu state machine: 1 adds the 菜单 button, 2 waits for it, 3 adds the four
     * main items, 4 waits for a choice.
     */
    static int subState;
    //主菜单的选择，决定进入游戏的方式
    public static int menuChoice = 0;
    /**
     * Current page, reset to 0 on entry. updateHelp keeps it in 0..8, and updateAbout keeps
     * aboutPage in 0..2.
     */
    private static int helpPage;
    private static int aboutPage;

    /**
     * The face image is dropped and System.gc is asked to reclaim it before anything is loaded, so
     * only screen 2 keeps it. A failed load is ignored and leaves it null.
     */
    protected void enterState(){
        super.enterState();
        faceImage = null;
        System.gc();
        try {
            if (screen == 2 && faceImage == null) {
                faceImage = Image.createImage("/res/dragon_face.png");
            }
        } catch (IOException e) {
        }
        // Screen 1 has no setup here. Screens 2, 3, 5 and 6 each run their init step on entry.
        switch (screen) {
            case 2: //主菜单
                startMenu();
                break;
            case 3: //游戏页面
                initGame();
                break;
            case 5: //游戏帮助
                initHelp();
                break;
            case 6: //关于游戏
                initAbout();
                break;
        }
    }

    protected void onPause(){
        super.onPause();
    }

    /**
     * Called once per tick: the screen's logic step runs first, then the superclass update and
     * flushFrame. Any exception is swallowed, which also skips super.update and flushFrame for
     * that tick.
     */
    public synchronized void update() {
        try {
        switch(screen){
        case 1: //logo动画
            updateLogo();
            break;
        case 2:
            updateMenu(); //更新主菜单
            break;
        case 3: //更新游戏页面
            updateGame();
            break;
        case 5: //游戏帮助
            updateHelp();
            break;
        case 6: //关于游戏
            updateAbout();
            break;
        }

        super.update();
        flushFrame();
        } catch (Exception ee) { }
    }

    /**
     * graphics is set before the switch because the static drawing helpers read that field. It is
     * reset to null afterwards, but on an exception it keeps pointing at g and the error is only
     * printed.
     */
    public synchronized void paint(Graphics g) {
        // Nothing is drawn unless Gl.repainting is set.
        if(!Gl.repainting) {
            return;
        }
        try {
            graphics = g;
            switch (screen) {
                case 1: //logo动画
                    drawLogo();
                    break;

                case 2: //主菜单界面
                    paintFace();
                    break;

                case 3: //游戏页面
                    drawGameplay();
                    break;

                case 5: //游戏帮助
                    paintHelp();
                    break;

                case 6: //关于游戏
                    paintAbout();
                    break;
                }
            // Runs after the screen's own drawing, so anything the superclass draws lands on top
            // of it.
            super.paint(g);
            graphics = null;
        } catch (Exception ee) {
            System.err.println(ee.toString());
        }
    }

    //logo界面：按任意键或计时结束后进入主菜单
    private static void updateLogo(){
        // These colors are written on every logo tick and are later read by paintHelp and
        // paintAbout.
        textColor = 0xffffff;
        backgroundColor = 0x666666;
        highlightColor = 0;
        // Only one queued event is read per tick, and it is discarded. Both exits from the logo
        // release the two images before switching to the menu.
        if(keyCount() > 0) {
            // 如果有按键，则跳过logo界面
            readKeys(inputBuffer);
            logoBanner = null;
            logoFull = null;
            System.gc();
            setScreen(2, 0, 0);
        }
        // drawLogo switches to the title at frame 8, so without a key press the title shows for
        // frames 8 to 11 before the menu.
        if(frame == 12) {
            // logo界面时间到,跳过logo
            logoBanner = null;
            logoFull = null;
            System.gc();
            setScreen(2, 0, 0);
        }
    }

    /**
     * For frames 0 to 7, the full logo is drawn on white and the banner call at (33, 111) is made
     * only on even frames, so it blinks. Both images are created again on every paint in this
     * range. From frame 8 on, the title screen is drawn instead.
     */
    private static void drawLogo(){
        Graphics g = graphics;
        g.setClip(0, 0, 128, 128);
        if(frame < 8) {
            try {
                logoFull = Image.createImage("/res/logo1.png");
            } catch (IOException e) {}
            try {
                logoBanner = Image.createImage("/res/logo2.png");
            } catch (IOException e) {}
            g.setColor(0xffffff);
            g.fillRect(0, 0, 128, 128);
            drawImage(logoFull, 0, 23, 0, 0, 128, 128, true);
            if(frame % 2 == 0) {
                drawImage(logoBanner, 33, 111, 0, 49, 58, 13, true);
            }
        } else {
            drawTitleScreen();
        }
    }

    /**
     * Draws a white background, the banner image at (4, 40) with a 120 by 49 size argument, and
     * the same even-frame blinking call at (33, 111) that drawLogo uses.
     */
    public static void drawTitleScreen(){
        Graphics g = graphics;
        g.setClip(0, 0, 128, 128);
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 128);
        // Uses the logoBanner loaded during frames 0 to 7 and kept until updateLogo leaves.
        drawImage(logoBanner, 4, 40, 0, 0, 120, 49, true);
        if(frame % 2 == 0) {
            drawImage(logoBanner, 33, 111, 0, 49, 58, 13, true);
        }
    }

    /**
     * Mode 1 is the value every menu item's paint tests for focus. subState 1 restarts the
     * updateMenu sequence with the 菜单 button.
     */
    private static void startMenu(){
        mode = 1;
        subState = 1;
    }

    /**
     * Each case does one step and then moves subState on. As a result, items are added once per
     * pass through cases 1 and 3, not on every tick.
     */
    private static void updateMenu(){
        int x;
        int y;
        switch(subState) {
        case 1:
                // 先显示“菜单”按钮，选中后再创建主菜单项
            addItem(new MenuItem(6, 5, 110, 24, 18, 0) {
                public static Image background = null;
                public static int normalColor;
                public static int shadowColor;
                private static int focusColor;
                private static int focusShadow;
                private static int activeColor;
                private String label;
                private Image icon;

                {
                    // A non-null label makes paint take the text branch.
                    label = "菜单";
                    icon = null;
                }

                public static void setColors(int i, int j, int k, int l, int i1){
                    normalColor = i;
                    shadowColor = j;
                    focusColor = k;
                    focusShadow = l;
                    activeColor = i1;
                }
                
                // Clipped to its rectangle, the label is drawn centered with anchor 17 (HCENTER |
                // TOP). A shadow one pixel right and down is drawn first unless flag 1 is set.
                // Focus colors apply when flag 2 is set in mode 1, or when flag 3 is set.
                // Otherwise flag 1 selects activeColor, and the default is normalColor.
                public void paint(Graphics g) {
                    int i1 = params[0];
                    int j1 = params[1];
                    int k1 = params[2];
                    int l1 = params[3];
                    g.setClip(i1, j1, k1, l1);
                    if(label != null) {
                        if(background != null) {
                            g.drawImage(background, i1, j1, 20);
                        }
                        if(!hasFlag(1)) {
                            if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                                g.setColor(focusShadow);
                            } else {
                                g.setColor(shadowColor);
                            }
                            // For this button, the shadow goes at x 5 + 24 / 2 + 1 = 18 and y 110
                            // + 18 / 2 - 6 + 1 = 114, one pixel off the label at (17, 113).
                            g.drawString(label, (i1 + k1 / 2) + 1, j1 + l1 / 2 - 6 + 1, 17);
                        }
                        if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                            g.setColor(focusColor);
                        } else if(hasFlag(1)) {
                            g.setColor(activeColor);
                        } else {
                            g.setColor(normalColor);
                        }
                        g.drawString(label, i1 + k1 / 2, j1 + l1 / 2 - 6, 17);
                    } else {
                        // Anchor 20 is TOP | LEFT. The offsets in params[4..5] or params[6..7]
                        // pick the part of the icon for the unfocused or focused look.
                        if(!hasFlag(3) && (!hasFlag(2) || mode != 1)) {
                            g.drawImage(icon, i1 - params[4], j1 - params[5], 20);
                        } else {
                            g.drawImage(icon, i1 - params[6], j1 - params[7], 20);
                        }
                    }
                    // Flag 4 is cleared after every paint of this item.
                    clearFlag(4);
                }

                // Only an item with flag 2 set reacts to keys.
                public void onKey(int i){
                    if(!hasFlag(2)) {
                        return;
                    }
                    // 按键7或5时触发该菜单项的动作
                    if(i == 7 || i == 5) {
                        fireAction(action);
                    }
                }
            });
            // Moving to step 2 at once keeps the button from being added again on the next tick.
            subState = 2;
            break;
            
        case 2: //等待“菜单”按钮被选中
            pollKeys(); //轮询按键事件
            // Id 6 is the 菜单 button from step 1. resetMenu runs before step 3 adds the main items
            // on the following tick.
            if(pressed(6)) { //“菜单”按钮被选中
                subState = 3;
                resetMenu();
            }
            break;
            
        case 3: //创建游戏主菜单项
            // subState advances first, so the four items below are added during this single tick
            // only.
            subState = 4;
            // Items are 60 by 18 at x 33, stacked from y 45: start at 45, load at 63, help at 81
            // and exit at 99.
            int w = 60;
            int h = 18;
            x = 33;
            y = 45;

            // Draws and handles keys the same way as the 菜单 button. Here the label center is x 33
            // + 60 / 2 = 63, with its top at y 45 + 18 / 2 - 6 = 48 and the shadow at (64, 49).
            addItem(new MenuItem(1, x, y, w, h, 0) {
                public static Image background = null;
                public static int normalColor;
                public static int shadowColor;
                private static int focusColor;
                private static int focusShadow;
                private static int activeColor;
                private String label;
                private Image icon;

                {
                    label = "开始游戏";
                    icon = null;
                }

                public static void setColors(int i, int j, int k, int l, int i1){
                    normalColor = i;
                    shadowColor = j;
                    focusColor = k;
                    focusShadow = l;
                    activeColor = i1;
                }

                public void paint(Graphics g){
                    int i = params[0];
                    int j = params[1];
                    int k = params[2];
                    int l = params[3];
                    g.setClip(i, j, k, l);
                    if(label != null) {
                        if(background != null) {
                            g.drawImage(background, i, j, 20);
                        }
                        if(!hasFlag(1)) {
                            if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                                g.setColor(focusShadow);
                            } else {
                                g.setColor(shadowColor);
                            }
                            g.drawString(label, i + k / 2 + 1, j + l / 2 - 6 + 1, 17);
                        }
                        if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                            g.setColor(focusColor);
                        } else if(hasFlag(1)) {
                            g.setColor(activeColor);
                        } else {
                            g.setColor(normalColor);
                        }
                        g.drawString(label, i + k / 2, j + l / 2 - 6, 17);
                    } else {
                        if(!hasFlag(3) && (!hasFlag(2) || mode != 1)) {
                            g.drawImage(icon, i - params[4], j - params[5], 20);
                        } else {
                            g.drawImage(icon, i - params[6], j - params[7], 20);
                        }
                    }
                    clearFlag(4);
                }

                public void onKey(int i)
                {
                    if(!hasFlag(2)) {
                        return;
                    }
                    if(i == 7 || i == 5) {
                        fireAction(action);
                    }
                }
            });

            // Id 2 sits at y + h = 63, and step 4 tests it as 读取进度.
            addItem(new MenuItem(2, x, y + h, w, h, 0) {
                public static Image background = null;
                public static int normalColor;
                public static int shadowColor;
                private static int focusColor;
                private static int focusShadow;
                private static int activeColor;
                private String label;
                private Image icon;

                {
                    label = "读取进度";
                    icon = null;
                }
                
                public static void setColors(int i, int j, int k, int l, int i1){
                    normalColor = i;
                    shadowColor = j;
                    focusColor = k;
                    focusShadow = l;
                    activeColor = i1;
                }

                public void paint(Graphics g){
                    int i = params[0];
                    int j = params[1];
                    int k = params[2];
                    int l = params[3];
                    g.setClip(i, j, k, l);
                    if(label != null) {
                        if(background != null) {
                            g.drawImage(background, i, j, 20);
                        }
                        if(!hasFlag(1)) {
                            if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                                g.setColor(focusShadow);
                            } else {
                                g.setColor(shadowColor);
                            }
                            g.drawString(label, i + k / 2 + 1, j + l / 2 - 6 + 1, 17);
                        }
                        if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                            g.setColor(focusColor);
                        } else if(hasFlag(1)) {
                            g.setColor(activeColor);
                        } else {
                            g.setColor(normalColor);
                        }
                        g.drawString(label, i + k / 2, j + l / 2 - 6, 17);
                    } else {
                        if(!hasFlag(3) && (!hasFlag(2) || mode != 1)) {
                            g.drawImage(icon, i - params[4], j - params[5], 20);
                        } else {
                            g.drawImage(icon, i - params[6], j - params[7], 20);
                        }
                    }
                    clearFlag(4);
                }

                public void onKey(int i){
                    if(!hasFlag(2)) {
                        return;
                    }
                    if(i == 7 || i == 5) {
                        fireAction(action);
                    }
                }
            });

            // Id 3 sits at y + h * 2 = 81, and step 4 tests it as 游戏帮助.
            addItem(new MenuItem(3, x, y + h * 2, w, h, 0) {
                public static Image background = null;
                public static int normalColor;
                public static int shadowColor;
                private static int focusColor;
                private static int focusShadow;
                private static int activeColor;
                private String label;
                private Image icon;
                
                {
                    label = "游戏帮助";
                    icon = null;
                }

                public static void setColors(int i, int j, int k, int l, int i1){
                    normalColor = i;
                    shadowColor = j;
                    focusColor = k;
                    focusShadow = l;
                    activeColor = i1;
                }

                public void paint(Graphics g){
                    int i = params[0];
                    int j = params[1];
                    int k = params[2];
                    int l = params[3];
                    g.setClip(i, j, k, l);
                    if(label != null) {
                        if(background != null) {
                            g.drawImage(background, i, j, 20);
                        }
                        if(!hasFlag(1)) {
                            if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                                g.setColor(focusShadow);
                            } else {
                                g.setColor(shadowColor);
                            }
                            g.drawString(label, i + k / 2 + 1, j + l / 2 - 6 + 1, 17);
                        }
                        if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                            g.setColor(focusColor);
                        } else if(hasFlag(1)) {
                            g.setColor(activeColor);
                        } else {
                            g.setColor(normalColor);
                        }
                        g.drawString(label, i + k / 2, j + l / 2 - 6, 17);
                    } else {
                        if(!hasFlag(3) && (!hasFlag(2) || mode != 1)) {
                            g.drawImage(icon, i - params[4], j - params[5], 20);
                        } else {
                            g.drawImage(icon, i - params[6], j - params[7], 20);
                        }
                    }
                    clearFlag(4);
                }

                public void onKey(int i){
                    if(!hasFlag(2)) {
                        return;
                    }
                    if(i == 7 || i == 5) {
                        fireAction(action);
                    }
                }
            });

            // Id 5 sits at y + h * 3 = 99, and step 4 tests it as 退出游戏.
            addItem(new MenuItem(5, x, y + h * 3, w, h, 0) {
                public static Image background = null;
                public static int normalColor;
                public static int shadowColor;
                private static int focusColor;
                private static int focusShadow;
                private static int activeColor;
                private String label;
                private Image icon;
                
                {
                    label = "退出游戏";
                    icon = null;
                }

                public static void setColors(int i, int j, int k, int l, int i1){
                    normalColor = i;
                    shadowColor = j;
                    focusColor = k;
                    focusShadow = l;
                    activeColor = i1;
                }

                public void paint(Graphics g){
                    int i = params[0];
                    int j = params[1];
                    int k = params[2];
                    int l = params[3];
                    g.setClip(i, j, k, l);
                    if(label != null) {
                        if(background != null) {
                            g.drawImage(background, i, j, 20);
                        }
                        if(!hasFlag(1)) {
                            if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                                g.setColor(focusShadow);
                            } else {
                                g.setColor(shadowColor);
                            }
                            g.drawString(label, i + k / 2 + 1, j + l / 2 - 6 + 1, 17);
                        }
                        if(hasFlag(2) && mode == 1 || hasFlag(3)) {
                            g.setColor(focusColor);
                        } else if(hasFlag(1)) {
                            g.setColor(activeColor);
                        } else {
                            g.setColor(normalColor);
                        }
                        g.drawString(label, i + k / 2, j + l / 2 - 6, 17);
                    } else {
                        if(!hasFlag(3) && (!hasFlag(2) || mode != 1)) {
                            g.drawImage(icon, i - params[4], j - params[5], 20);
                        } else {
                            g.drawImage(icon, i - params[6], j - params[7], 20);
                        }
                    }
                    clearFlag(4);
                }

                public void onKey(int i){
                    if(!hasFlag(2)) {
                        return;
                    }
                    if(i == 7 || i == 5) {
                        fireAction(action);
                    }
                }
            });
            break;
            
        case 4: //等待主菜单页面按键事件产生
            // The checks run in the order 1 to 5. Each branch that switches screens breaks at
            // once, so at most one choice is acted on per tick.
            pollKeys();
            if(pressed(1)) {  //开始游戏
                // Start and load both reset GameConfig and drop the face image before entering
                // screen 3. They differ only in menuChoice and in the last setScreen argument, 0
                // or 1.
                GameConfig.reset();
                menuChoice = 1;
                faceImage = null;
                System.gc();
                setScreen(3, 0, 0); //进入游戏画面
                break;
            }
           
            if(pressed(2)) { //读取进度
                GameConfig.reset();
                menuChoice = 2;
                faceImage = null;
                System.gc();
                setScreen(3, 0, 1); //进入游戏画面
                break;
            }
           
            if(pressed(3)) { //游戏帮助
                // The 2 passed here matches the choice == 2 test in updateHelp, which sends the
                // player back to this menu.
                setScreen(5, 2, 0);
                break;
            }

            if(pressed(4)) {
                setScreen(4, 2, 0);
                break;
            }
            if(pressed(5)) { //退出游戏
                Gl.instance.destroyApp(true);
            }
            break;
        }
    }

    private static void paintFace(){
        //绘制主菜单背景图
        drawImage(faceImage, 0, 0, 0, 0, 128, 128, true);
    }

    //初始化游戏场景
    private static void initGame(){
        // Scene 0 starts with menuChoice: 1 from 开始游戏, 2 from 读取进度, or 3 from leaving help or
        // about when choice is not 2.
        GameConfig.startScene(0, menuChoice);
    }

    //更新游戏画面
    private static void updateGame(){
        // Key events reach GameConfig before its update step in the same tick.
        if(!handleKeys()) {
             return;
        }
        GameConfig.update();
    }

    //绘制游戏画面
    private static void drawGameplay(){
        GameConfig.draw();
    }

    //游戏帮助
    private static void initHelp(){
        // Virtual keys 0 to 3 map to codes 2, 4, 6 and 7. updateHelp reads 0 as up, 1 as down,
        // and 2 or 3 as back.
        mode = 1;
        // Help always opens at the first page.
        helpPage = 0;
        //映射游戏按键（虚拟键到真实键）
        mapKey(0, 2);
        mapKey(1, 4);
        mapKey(2, 6);
        mapKey(3, 7);
    }

    private static void updateHelp(){
        pollKeys(); //轮询按键事件
        // Up and down are tested separately, so both can register in one tick. Each moves at most
        // one page and stays within range.
        if(pressed(0)) { //上
            if(helpPage > 0) {
                helpPage--;
            }
        }
        // Pages are clamped to 0..8, nine in all. paintHelp has a case for each.
        if(pressed(1)) { //下
            if(helpPage < 8) {
                helpPage++;
            }
        }
        // 返回
        if(pressed(2) || pressed(3)) {
            // choice 2 comes from the main menu's setScreen(5, 2, 0), so help returns to the menu.
            // Any other value enters the game with menuChoice 3.
            if(choice == 2)
            {
                setScreen(2, 1, 1);
                // This is written after setScreen. If setScreen's state entry runs startMenu
                // first, this later write wins over its subState = 1, and the next updateMenu pass
                // adds the four main items without the 菜单 button.
                subState = 3;
            } else
            {
                menuChoice = 3;
                // When enterState runs for screen 3, initGame starts scene 0 with menuChoice 3.
                setScreen(3, 0, 1);
            }
        }
    }

    private static void paintHelp(){
        // The screen is cleared to backgroundColor. A bevel follows: white top and left edges,
        // black right and bottom edges, and a black-over-white line pair at y 112 and 113 that
        // separates the footer.
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, 128, 128);
        graphics.setColor(0xffffff);
        graphics.drawLine(1, 1, 126, 1);
        graphics.drawLine(1, 1, 1, 126);
        graphics.drawLine(2, 113, 126, 113);
        graphics.setColor(0);
        graphics.drawLine(126, 1, 126, 126);
        graphics.drawLine(1, 126, 126, 126);
        graphics.drawLine(2, 112, 126, 112);
        String[] lines = new String[0];
        switch(helpPage)
        {
        case 0:
            lines = (new String[] {
                "", "  【月影传说】", "", "  少侠杨影枫为了实现", "  自己天下第一的梦想", "  上武当，闯少林，在", "  江湖中开始了自己的", "  修炼，可谁曾想，在"
            });
            break;

        case 1:
            lines = (new String[] {
                "", "  惠安镇，却被莫名奇", "  妙的误认为是杀人凶", "  手…………", "  ==操作方法==", "  方向键或按2、4、6", "  8这四个键控制移动", "  。按左软键或5表示"
            });
            break;

        case 2:
            lines = (new String[] {
                "", "  确定。按*键可以查", "  看主角状态，按#键", "  可以调出物品栏。", "  ＝＝道具说明＝＝", "  战斗中击败敌人可以", "  随机得到道具，行走", "  过程中按左软键调出"
            });
            break;

        case 3:
            lines = (new String[] {
                "", "  主菜单然后进行相应", "  的操作。游戏过程中", "  ，可以在状态栏中察", "  主角当前的装备。如", "  果战斗中捡到道具，", "  可以在物品栏中察看", "  此道具的效果，在移"
            });
            break;

        case 4:
            lines = (new String[] {
                "  ", " 动中可以获得隐藏的", " 物品。", "     ==关于==", "  ", " 星河数码发行有限", " 公司中国地区独家", " 发行"
            });
            break;

        case 5:
            lines = (new String[] {
                "", " mobile.publisher.example", " 客服电话:", " 000-00000000", " 客服邮箱:", " sp@publisher.example", "", "【内容提供商】"
            });
            break;

        case 6:
            lines = (new String[] {
                "", " 星辰互动软件有限", " 公司", " 电话:", " 000-11111111", " 邮箱:", " service@developer.example", ""
            });
            break;

        case 7:
            lines = (new String[] {
                "  ", "  ＝＝制作群＝＝", "  企划     王小明", "  程序     李  强", "  美术     赵文静", "  地图     王小明", "  地图     王小明", ""
            });
            break;

        case 8:
            lines = (new String[] {
                "  ", "  地图     王小明", "  星辰娱乐～", "  ～创造快乐", "  星辰互动有限公司", "  Starlight 2004", "  www.developer.example", ""
            });
            break;

        // Not reached while helpPage stays in 0..8. Returning here also skips the footer.
        default:
            return;
        }
        graphics.setFont(Gl.smallFont);
        // Line i is drawn at y = 14 * i - 5. With eight lines, the tops run from -5 to 93, above
        // the separator at 112, and the first line starts partly above the screen.
        for(int i = 0; i < lines.length; i++)
        {
            drawText(lines[i], 4, 1 + 14 * i - 6, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }

        // The footer shows 返回 at x 103. The up and down arrows at x 55 and 67 appear only when a
        // previous or next page exists.
        drawText("返回", 103, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        if(helpPage < 8)
        {
            drawText("\u2193", 67, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }
        if(helpPage > 0)
        {
            drawText("\u2191", 55, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }
    }

    //关于游戏
    private static void initAbout(){
        // Uses the same mode and key mapping as initHelp, and the about pages restart at 0.
        mode = 1;
        aboutPage = 0;
        // 映射游戏按键(虚拟键到真实键)
        mapKey(0, 2);
        mapKey(1, 4);
        mapKey(2, 6);
        mapKey(3, 7);
    }

    /**
     * Same rules as updateHelp, with three pages, 0 to 2.
     */
    private static void updateAbout(){
        pollKeys();
        if(pressed(0) && aboutPage > 0) { //上
            aboutPage--;
        }
        if(pressed(1) && aboutPage < 2) { //下
            aboutPage++;
        }
        // 返回
        if(pressed(2) || pressed(3)) {
            // Same return paths as in updateHelp.
            if(choice == 2)
            {
                setScreen(2, 1, 1);
                subState = 3;
            } else
            {
                menuChoice = 3;
                setScreen(3, 0, 1);
            }
        }
    }

    private static void paintAbout(){
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, 128, 128);
        graphics.setColor(0xffffff);
        graphics.drawLine(1, 1, 126, 1);
        graphics.drawLine(1, 1, 1, 126);
        graphics.drawLine(2, 113, 126, 113);
        graphics.setColor(0);
        graphics.drawLine(126, 1, 126, 126);
        graphics.drawLine(1, 126, 126, 126);
        graphics.drawLine(2, 112, 126, 112);
        String[] lines = new String[0];
        // Pages 0 and 1 have eight lines and page 2 has seven, so page 2 ends with a top at y 14 *
        // 6 - 5 = 79.
        switch(aboutPage)
        {
        case 0:
            lines = (new String[] {
                "", "  【游戏开发商】", "", "  星辰互动软件", "  有限公司", "  电话:000-11111111", "  邮箱:", "  service@developer.example"
            });
            break;

        case 1:
            lines = (new String[] {
                "", "  ＝＝制作群＝＝", "  企划", "          王小明", "  程序", "          李  强", "  美术    赵文静", "  地图    王小明"
            });
            break;

        case 2:
            lines = (new String[] {
                "  ", "  星辰娱乐～", "  ", "  ～创造快乐", "  星辰互动有限公司", "  Starlight 2004", "  www.developer.example"
            });
            break;

        default:
            return;
        }
        graphics.setFont(Gl.smallFont);
        for(int i = 0; i < lines.length; i++)
        {
            drawText(lines[i], 4, 1 + 14 * i - 6, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }

        drawText("返回", 103, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        // Page 2 is the last, so the down arrow is hidden there.
        if(aboutPage < 2)
        {
            drawText("\u2193", 67, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }
        if(aboutPage > 0)
        {
            drawText("\u2191", 55, 115, textColor, highlightColor, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Drains the queued key events first. An event whose first slot is 2 passes its second slot to
     * GameConfig.handleKey(2, ...); the first call that returns true ends the method at once,
     * leaving later events queued and skipping the held-key pass below. Both exits return true.
     */
    private static boolean handleKeys(){
        // Holds the result of the latest handleKey call. It is checked at the top of the next
        // pass, so a true result ends the method before any further event is read.
        boolean handled = false;
        do
        {
            if(handled) {
                return true;
            }
            // The loop ends only when the queue is empty or a handleKey call has returned true.
            if(keyCount() <= 0) {
                break;
            }
            readKeys(inputBuffer);
            // Events whose slot 0 is not 2 are read and dropped without reaching GameConfig.
            if(inputBuffer[0] == 2) {
                handled = GameConfig.handleKey(2, inputBuffer[1]);
            }
        } while(true);
        // Runs only after the queue is empty. Each of keys 1 to 4 held in keyDown calls handleKey(1,
        // i) on every tick it stays down, not once per press.
        for(int i = 1; i < 5; i++) {
            // keyDown is indexed directly by key number 1 to 4. Index 0 and anything above 4 are
            // not checked here.
            if(keyDown[i]) {
                GameConfig.handleKey(1, i);
            }
        }

        return true;
    }
}
