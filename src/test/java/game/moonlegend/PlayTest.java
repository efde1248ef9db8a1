/*
 * Plays the game from a new game through Phone, with Gl.nextRandom fixed at 1 unless a test sets
 * it to 0, and checks GameConfig, Dialogue and Inventory state or the text that Phone.screen reads
 * from a paint. The walks follow the town and forest maps tile by tile, so the expected
 * coordinates come from those maps and from which tiles block.
 */
package game.moonlegend;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import JGP.GameCanvas;

public class PlayTest
{
    @Before
    public void setUp() throws Exception
    {
        Phone.start();
        // With the dice at 1, nextRandom(10) is never 0, so forest steps start no battle and any
        // find is item id 1.
        Phone.dice(1);
        Phone.newGame();
    }

    @Test
    public void newGameStartsInTheTownAtItsEntrance()
    {
        assertEquals(3, GameCanvas.screen);
        assertEquals(0, GameConfig.scene);
        // The town's '@' is character 25 of its map: column 1, row 3.
        assertEquals(1, GameConfig.px);
        assertEquals(3, GameConfig.py);
        assertEquals(100, GameConfig.life);
        assertEquals(0, Inventory.items.size());
        assertEquals(1, Dialogue.getState(1));
    }

    @Test
    public void wallsAndNpcsStopThePlayerAndDoorsChangeScene()
    {
        // Left of the entrance is wall and NPC 1 stands on row 1, so only one up step lands; the
        // walk right then reaches the door at column 7, row 4, and enters the forest at its '@'.
        Phone.walk(Phone.LEFT, 1);
        Phone.walk(Phone.UP, 2);
        assertEquals(1, GameConfig.px);
        assertEquals(2, GameConfig.py);
        Phone.walk(Phone.DOWN, 2);
        Phone.walk(Phone.RIGHT, 6);
        assertEquals(1, GameConfig.scene);
        assertEquals(1, GameConfig.px);
        assertEquals(3, GameConfig.py);

        // The taiji picture stays shut before NPC 4 is in state 4.
        Phone.walk(Phone.DOWN, 2);
        // Row 5's door is at column 5 and still shut, so the fourth step is refused at column 4;
        // coming back, the fourth left step lands on the forest's '<'.
        Phone.walk(Phone.RIGHT, 4);
        assertEquals(1, GameConfig.scene);
        assertEquals(4, GameConfig.px);
        Phone.walk(Phone.UP, 2);
        Phone.walk(Phone.LEFT, 4);
        assertEquals(0, GameConfig.scene);
    }

    private static int talk()
    {
        Phone.key(Phone.FIVE);
        int lines = 0;
        // Counts the confirm presses a talk takes, capped at 100 so that a talk which never ends
        // cannot hang the test.
        while(GameConfig.view == GameConfig.TALK && lines < 100)
        {
            lines ++;
            Phone.key(Phone.SOFT_LEFT);
        }
        return lines;
    }

    @Test
    public void theStoryRunsThroughEveryNpc()
    {
        Phone.walk(Phone.UP, 1);
        Phone.key(Phone.FIVE);
        assertTrue(Phone.screen().contains("旺 才:你就是那个杀"));
        Phone.key(Phone.FIVE);
        assertTrue(Phone.screen().contains("人犯,一看就知道了。"));
        while(GameConfig.view == GameConfig.TALK)
            Phone.key(Phone.FIVE);
        assertEquals(2, Dialogue.getState(1));
        assertEquals(2, talk());
        assertEquals(2, Dialogue.getState(1));

        Phone.walk(Phone.RIGHT, 2);
        // NPC 2 waits in state 2 for the crystal scorpion, and NPC 4 waits in state 2 while NPC 2
        // is below state 4.
        talk();
        assertEquals(2, Dialogue.getState(2));
        talk();
        assertEquals(2, Dialogue.getState(2));
        Phone.walk(Phone.RIGHT, 3);
        talk();
        assertEquals(2, Dialogue.getState(3));
        Phone.walk(Phone.LEFT, 5);
        Phone.walk(Phone.DOWN, 2);
        talk();
        talk();
        assertEquals(2, Dialogue.getState(4));

        // To the forest's S, then back to the magistrate and to NPC 4.
        Phone.walk(Phone.RIGHT, 6);
        Phone.walk(Phone.RIGHT, 2);
        // From the forest's '@', two steps and this one reach the S at column 4, row 3.
        Phone.step(Phone.RIGHT);
        assertEquals(3, Dialogue.getState(2));
        assertTrue(Phone.screen().contains("得到水晶蝎"));
        Phone.key(Phone.FIVE);
        Phone.walk(Phone.LEFT, 4);
        Phone.walk(Phone.UP, 1);
        Phone.walk(Phone.RIGHT, 2);
        talk();
        assertEquals(4, Dialogue.getState(2));
        Phone.walk(Phone.LEFT, 2);
        // Down from row 2 stops at row 4, next to NPC 4 on row 5.
        Phone.walk(Phone.DOWN, 3);
        talk();
        talk();
        assertEquals(4, Dialogue.getState(4));

        // Through the open taiji picture to the valley.
        Phone.walk(Phone.RIGHT, 6);
        Phone.walk(Phone.DOWN, 2);
        // The door at column 5 is open now that NPC 4 is in state 4, so this walk enters scene 2.
        Phone.walk(Phone.RIGHT, 4);
        assertEquals(2, GameConfig.scene);
        Phone.walk(Phone.UP, 1);
        Phone.walk(Phone.RIGHT, 1);
        talk();
        assertEquals(2, Dialogue.getState(5));
        talk();
        assertEquals(2, Dialogue.getState(5));
    }

    private static void toTheForest()
    {
        Phone.walk(Phone.DOWN, 1);
        Phone.walk(Phone.RIGHT, 6);
        assertEquals(1, GameConfig.scene);
    }

    @Test
    public void aBattleIsWonWithOrWithoutADropAndLostAtLifeZero() throws Exception
    {
        toTheForest();
        // With the dice at 0 this step starts a scene 1 battle with enemy life 40, and each blow
        // does 11, attack 11 plus 0.
        Phone.dice(0);
        Phone.step(Phone.RIGHT);
        assertTrue(Phone.screen().contains("妖魔 生命 40"));
        for(int i = 0; i < 3; i ++)
            Phone.key(Phone.FIVE);
        // Three blows leave the enemy at 7, and each draws a 9-point answer (10 attack less 1
        // defence): 100 - 27 = 73.
        assertEquals(100 - 3 * 9, GameConfig.life);
        assertEquals(GameConfig.BATTLE, GameConfig.view);
        // The fourth blow takes the enemy to -4, which draws no answer; the drop is item id 0 if
        // tryAdd takes it.
        Phone.key(Phone.FIVE);
        assertTrue(Phone.screen().contains("打败妖魔"));
        boolean dropped = Inventory.items.size() == 1;
        assertEquals(dropped ? "得到草   药" : "", GameConfig.shown[1]);
        Phone.key(Phone.STAR);
        assertEquals(GameConfig.WALK, GameConfig.view);

        Phone.step(Phone.RIGHT);
        // Life 5 against a 9-point answer ends at 0 with beaten set, so the next press leaves for
        // screen 2.
        GameConfig.life = 5;
        Phone.key(Phone.FIVE);
        assertEquals(0, GameConfig.life);
        assertTrue(Phone.screen().contains("你被打败了"));
        Phone.key(Phone.FIVE);
        assertEquals(2, GameCanvas.screen);
    }

    @Test
    public void aStepInTheForestCanFindAHiddenHerb() throws Exception
    {
        toTheForest();
        // tryAdd's chance of 5 comes from the clock: step in the first milliseconds of a tenth.
        for(int i = 0; i < 5 && GameConfig.view != GameConfig.MESSAGE; i ++)
        {
            while(System.currentTimeMillis() % 100 > 1)
                Thread.yield();
            Phone.step(i % 2 == 0 ? Phone.RIGHT : Phone.LEFT);
        }
        assertEquals(1, new Inventory().getOwned(1));
        assertTrue(Phone.screen().contains("得到雪    莲"));
        Phone.key(Phone.LEFT);
        assertEquals(GameConfig.WALK, GameConfig.view);
    }

    @Test
    public void statusShowsLifeAttackDefenceAndEquipment()
    {
        Phone.key(Phone.STAR);
        String status = Phone.screen();
        // Attack 11 is 10 plus the starting weapon's parameter of 1.
        for(String row : new String[] {"生命 100/100", "攻击 11", "防御 1", "武器 青铜剑", "防具 布   衣"})
            assertTrue(row, status.contains(row));
        Phone.key(Phone.POUND);
        assertEquals(GameConfig.WALK, GameConfig.view);
    }

    @Test
    public void theBagHealsWithAHerbAndSwapsTheSword()
    {
        Phone.key(Phone.POUND);
        // An empty bag shows one placeholder row, and confirm there does nothing, so the view
        // stays BAG.
        assertTrue(Phone.screen().contains("没有物品"));
        Phone.key(Phone.FIVE);
        assertEquals(GameConfig.BAG, GameConfig.view);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(GameConfig.WALK, GameConfig.view);

        new Inventory().tryAdd(0, 100);
        new Inventory().tryAdd(4, 100);
        GameConfig.life = 90;
        Phone.key(Phone.POUND);
        String bag = Phone.screen();
        assertTrue(bag.contains(">草   药") && bag.contains(" 玄铁剑") && bag.contains("生命+20"));
        // The herb heals 20, capped at 100, and leaves the bag; the cursor stays at 0, now on the
        // sword, whose row reads attack +3.
        Phone.key(Phone.FIVE);
        assertEquals(100, GameConfig.life);
        assertTrue(Phone.screen().contains("攻击+3"));
        // Equipping the sword puts weapon 3 back in the bag in its place, so one item remains.
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(4, GameConfig.equippedWeapon);
        assertTrue(Phone.screen().contains(">青铜剑"));
        assertEquals(1, Inventory.items.size());

        new Inventory().addMany(0, 1);
        new Inventory().remove(0);
        assertEquals(0, new Inventory().getOwned(0));
    }

    private static void gameMenu(int entry)
    {
        // Soft left opens the menu with the cursor at 0, and each down press moves it one entry
        // before the confirm.
        Phone.key(Phone.SOFT_LEFT);
        for(int i = 0; i < entry; i ++)
            Phone.key(Phone.DOWN);
        Phone.key(Phone.FIVE);
    }

    @Test
    public void theGameMenuOpensHelpAndAboutAndGoesBackIntoTheGame()
    {
        Phone.walk(Phone.RIGHT, 2);
        gameMenu(2);
        assertEquals(5, GameCanvas.screen);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(3, GameCanvas.screen);
        gameMenu(3);
        assertEquals(6, GameCanvas.screen);
        assertTrue(Phone.screen().contains("  【游戏开发商】"));
        // Back from the about screen, the walk view and column 3 from before are kept.
        Phone.key(Phone.FIVE);
        assertEquals(3, GameCanvas.screen);
        assertEquals(GameConfig.WALK, GameConfig.view);
        assertEquals(3, GameConfig.px);
        gameMenu(0);
        assertEquals(GameConfig.WALK, GameConfig.view);
        gameMenu(4);
        assertEquals(2, GameCanvas.screen);
    }

    private static void load()
    {
        Phone.mainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIVE);
    }

    @Test
    public void aSavedGameLoadsBackAndNoSaveStartsANewOne() throws Exception
    {
        // NPC 1 reaches state 2, and the player ends at column 2, row 2: the values the load must
        // bring back.
        Phone.walk(Phone.UP, 1);
        talk();
        Phone.walk(Phone.RIGHT, 1);
        new Inventory().tryAdd(2, 100);
        GameConfig.life = 60;
        gameMenu(1);
        assertTrue(Phone.screen().contains("保存成功"));
        Phone.key(Phone.FIVE);

        // A new game first, so the values checked below can only come from the load.
        Phone.newGame();
        load();
        assertEquals(3, GameCanvas.screen);
        assertEquals(2, GameConfig.px);
        assertEquals(2, GameConfig.py);
        assertEquals(60, GameConfig.life);
        assertEquals(2, Dialogue.getState(1));
        assertEquals(1, Dialogue.getState(2));
        assertEquals(1, new Inventory().getOwned(2));

        // With the store deleted the load fails, shows its message and enters the town at its '@',
        // with an empty bag and NPC 1 back in state 1.
        RecordStore.deleteRecordStore("moonlegend");
        load();
        assertTrue(Phone.screen().contains("没有存档"));
        assertEquals(1, GameConfig.px);
        assertEquals(3, GameConfig.py);
        assertEquals(0, Inventory.items.size());
        assertEquals(1, Dialogue.getState(1));
    }
}
