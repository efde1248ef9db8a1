/*
 * Runs the play on screen 3: three scenes of 8x8 tiles, walking, talking to the NPCs through
 * Dialogue, battles, hidden finds, the bag and the status view, the game menu, and save and load
 * through one RMS record. handleKey takes the keys, update answers once a tick, and draw
 * paints the scene with whichever view is open over it.
 */
package game.moonlegend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import JGP.GameCanvas;
import JGP.Gl;

/**
 * All state here is static and shared by the methods below. handleKey only records a step in
 * stepped, or a blow in struck after cutting enemyLife, and update acts on the flag on its next
 * call, so the tile event and the enemy's answer follow the key by one update.
 */
public class GameConfig
{
    /**
     * Item ids of the worn weapon and armour: reset puts back 3 and 8, use swaps them, and attack
     * and defence read their first parameter.
     */
    public static int equippedWeapon = 3;
    public static int equippedArmor  = 8;

    //场景地图：#墙 .地面 @入口 1-5 NPC <上一场景 >下一场景 S树林中的地点
    static String[] scenes = {
        "########" + "#1..2..#" + "#......#" + "#@....3#" + "#......>" + "#4.....#" + "#......#" + "########",
        "########" + "#......#" + "#.#..#.#" + "<@..S..#" + "#.#..#.#" + "#....>.#" + "#......#" + "########",
        "########" + "#..5...#" + "#......#" + "<@.....#" + "#......#" + "#......#" + "#......#" + "########"
    };
    /**
     * A tile character's index in this string picks its colour in tileColors, so both keep the
     * same order of eleven entries.
     */
    static String tiles = "#.@S<>12345";
    static int[] tileColors = {0x606060, 0x40a040, 0x40a040, 0x70c070, 0xa07030, 0xa07030,
                               0xc03030, 0xc03030, 0xc03030, 0xc03030, 0xc03030};

    /**
     * Values of view: draw and handleKey switch on it, and BAG and MENU share the cursor code
     * after handleKey's switch.
     */
    static final int WALK = 0, TALK = 1, MESSAGE = 2, STATUS = 3, BAG = 4, MENU = 5, BATTLE = 6;
    static String[] menuEntries = {"返回游戏", "保存进度", "游戏帮助", "关于游戏", "退出游戏"};

    static Inventory inventory = new Inventory();
    static Dialogue  dialogue  = new Dialogue();
    static StateData cursor    = new StateData();

    /**
     * px and py are the column and row, 0 to 7, of the player in the 64-character scene string,
     * read as py * 8 + px; life runs from 0 to 100.
     */
    static int scene, px, py, life;
    static int view;
    static int npc;
    /**
     * The two rows of the talk or message panel.
     */
    static String[] shown = {"", ""};
    static int enemyLife, enemyAttack;
    /**
     * handleKey takes no new step while stepped is set, so update sees the tile of every step
     * before the next one; beaten is cleared only by reset.
     */
    static boolean stepped, struck, beaten;

    /**
     * Scene and position are left alone here; startScene sets them.
     */
    public static void reset()
    {
        Inventory.clear();
        dialogue.reset();
        life = 100;
        equippedWeapon = 3;
        equippedArmor  = 8;
        view = WALK;
        stepped = struck = beaten = false;
    }

    /**
     * how is 1 to enter the scene at its @, 2 to load the save, 3 to go on as the game was.
     */
    public static void startScene(int newScene, int how)
    {
        // A failed load shows the no-save message and falls back to entering newScene at its '@';
        // a good load keeps the saved scene and position.
        if(how == 2 && !load())
        {
            message("没有存档", "");
            how = 1;
        }
        if(how == 1)
        {
            scene = newScene;
            // In scene 0 the '@' is character 25, so px = 25 % 8 = 1 and py = 25 / 8 = 3.
            int at = scenes[scene].indexOf('@');
            px = at % 8;
            py = at / 8;
        }
    }

    public static boolean handleKey(int type, int key)
    {
        // Type 1 events only walk, and only in the walk view once update has handled the last
        // step.
        if(type == 1)
        {
            if(view == WALK && !stepped)
                step(key);
            return false;
        }
        // Keys 7 and 5 both confirm in talk, bag and menu; in the walk view 7 talks and 5 opens
        // the menu.
        boolean confirm = key == 7 || key == 5;
        switch(view)
        {
        case WALK:
            if(key == 7)
                return talk();
            view = key == 5 ? MENU : key == 8 ? STATUS : key == 9 ? BAG : WALK;
            //物品栏与游戏菜单共用一个光标
            cursor.index = 0;
            cursor.total = view == BAG ? Inventory.items.size() : menuEntries.length;
            return view != WALK;
        case TALK:
            if(!confirm)
                return false;
            // Dialogue's end marker closes the talk and moves the NPC on through advance; any
            // other line scrolls up under the previous one.
            String line = Dialogue.nextLine(npc);
            if(Dialogue.endMarker.equals(line))
            {
                view = WALK;
                advance(npc);
                return true;
            }
            shown = new String[] {shown[1], line};
            return false;
        case MESSAGE:
        case STATUS:
            // Any key press closes a message or the status view; after a lost battle that press
            // also leaves for screen 2.
            view = WALK;
            if(beaten)
                GameCanvas.setScreen(2, 0, 0);
            return true;
        case BATTLE:
            if(key == 7)
            {
                // Only key 7 strikes, for attack() plus Gl.nextRandom(5); no key leaves a battle.
                enemyLife -= attack() + Gl.nextRandom(5);
                struck = true;
            }
            return false;
        }
        // BAG and MENU reach here: keys 2 and 4 move the cursor within 0 to total - 1, and key 6
        // closes the view.
        if(key == 2 && cursor.index > 0)
            cursor.index --;
        if(key == 4 && cursor.index < cursor.total - 1)
            cursor.index ++;
        if(key == 6)
        {
            view = WALK;
            return true;
        }
        // An empty bag ignores confirm, so the element lookups below never run on an empty list.
        if(!confirm || cursor.total == 0)
            return false;
        if(view == BAG)
        {
            use(((Slot)Inventory.items.elementAt(cursor.index)).getId());
            return false;
        }
        // WALK is set first so that the save message, which sets MESSAGE, still shows; entry 0
        // only goes back to walking.
        view = WALK;
        switch(cursor.index)
        {
        case 1:
            save();
            message("保存成功", "");
            break;
        case 2:
            GameCanvas.setScreen(5, 0, 0);
            break;
        case 3:
            GameCanvas.setScreen(6, 0, 0);
            break;
        case 4:
            GameCanvas.setScreen(2, 0, 0);
            break;
        }
        return true;
    }

    public static void update()
    {
        if(struck)
        {
            struck = false;
            // A finishing blow gets no answer; the drop is item id Gl.nextRandom(13), named only
            // if tryAdd(id, 30) takes it.
            if(enemyLife <= 0)
            {
                int id = Gl.nextRandom(13);
                message("打败妖魔", inventory.tryAdd(id, 30) ? "得到" + inventory.getName(id) : "");
            }
            else
            {
                // The enemy's answer is at least 1: with enemyAttack 10 and defence 1, life falls
                // by 9.
                life -= Math.max(1, enemyAttack - defence());
                if(life <= 0)
                {
                    life = 0;
                    beaten = true;
                    message("你被打败了", "");
                }
            }
        }
        if(!stepped)
            return;
        stepped = false;
        char t = scenes[scene].charAt(py * 8 + px);
        if(t == '<' || t == '>')
        {
            startScene(t == '<' ? scene - 1 : scene + 1, 1);
        }
        else if(t == 'S' && Dialogue.getState(2) == 2)
        {
            // The S tile gives its find only while NPC 2 is in state 2; at any other time it falls
            // through to the plain forest branch below.
            Dialogue.setState(2, 3);
            message("得到水晶蝎", "");
        }
        else if(scene > 0)
        {
            // Outside scene 0 a step starts a battle when Gl.nextRandom(10) is 0, with an enemy
            // that grows with the scene: 40 life and 10 attack in scene 1, 60 and 15 in scene 2.
            if(Gl.nextRandom(10) == 0)
            {
                view = BATTLE;
                enemyLife   = 20 + 20 * scene;
                enemyAttack = 5 + 5 * scene;
            }
            else
            {
                // Otherwise item id Gl.nextRandom(3) is found if tryAdd(id, 5) takes it.
                int id = Gl.nextRandom(3);
                if(inventory.tryAdd(id, 5))
                    message("得到" + inventory.getName(id), "");
            }
        }
    }

    public static void draw()
    {
        Graphics g = GameCanvas.graphics;
        // 8 by 8 tiles of 16 pixels fill the 128 by 128 area.
        g.setClip(0, 0, 128, 128);
        g.setFont(Gl.smallFont);
        for(int i = 0; i < 64; i ++)
        {
            g.setColor(tileColors[Gl.indexOfChar(tiles, scenes[scene].charAt(i))]);
            g.fillRect(i % 8 * 16, i / 8 * 16, 16, 16);
        }
        g.setColor(0x2040ff);
        g.fillArc(px * 16 + 2, py * 16 + 2, 12, 12, 0, 360);

        String[] rows = null;
        switch(view)
        {
        case TALK:
        case MESSAGE:
            rows = shown;
            break;
        case STATUS:
            rows = new String[] {"生命 " + life + "/100", "攻击 " + attack(),
                    "防御 " + defence(),
                    "武器 " + inventory.getName(equippedWeapon), "防具 " + inventory.getName(equippedArmor)};
            break;
        case BATTLE:
            rows = new String[] {"妖魔 生命 " + enemyLife, "杨影枫 生命 " + life, "按5攻击"};
            break;
        case BAG:
        case MENU:
            rows = list();
            break;
        }
        if(rows == null)
            return;
        // The panel rises from the bottom, 14 pixels a row plus 4: two rows make it 32 high, from
        // y 96.
        int h = rows.length * 14 + 4;
        g.setColor(0x202060);
        g.fillRect(0, 128 - h, 128, h);
        for(int i = 0; i < rows.length; i ++)
            GameCanvas.drawText(rows[i], 4, 128 - h + 2 + 14 * i, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
    }

    //物品栏或游戏菜单的各行，最多六项，光标项前加">"
    private static String[] list()
    {
        if(cursor.total == 0)
            return new String[] {"没有物品"};
        // Up to six rows show, and the window scrolls only once the cursor passes row 5, keeping
        // it on the last row: index 7 of 9 shows entries 2 to 7.
        int from = Math.max(0, cursor.index - 5);
        int count = Math.min(6, cursor.total - from);
        String[] rows = new String[view == BAG ? count + 1 : count];
        for(int i = 0; i < count; i ++)
        {
            String name = view == BAG ? inventory.getName(((Slot)Inventory.items.elementAt(from + i)).getId())
                                      : menuEntries[from + i];
            rows[i] = (from + i == cursor.index ? ">" : " ") + name;
        }
        if(view == BAG)
        {
            int id = ((Slot)Inventory.items.elementAt(cursor.index)).getId();
            // The bag adds a row for the item under the cursor: ids below 3 heal, 3 to 7 add
            // attack, the rest defence, by their first parameter.
            rows[count] = (id < 3 ? "生命+" : id < 8 ? "攻击+" : "防御+") + Inventory.getParams(id)[0];
        }
        return rows;
    }

    private static void step(int key)
    {
        // Keys 1 to 4 move one tile left, up, right or down. Scene edges are walls or doors that
        // update leaves at once, so x and y stay within 0 to 7.
        int x = px + (key == 1 ? -1 : key == 3 ? 1 : 0);
        int y = py + (key == 2 ? -1 : key == 4 ? 1 : 0);
        char t = scenes[scene].charAt(y * 8 + x);
        //太极图在卓非凡进入状态4之前不通
        if(t == '#' || (t >= '1' && t <= '5') || (t == '>' && scene == 1 && Dialogue.getState(4) < 4))
            return;
        px = x;
        py = y;
        stepped = true;
    }

    private static boolean talk()
    {
        for(int n = 1; n <= 5; n ++)
        {
            int at = scenes[scene].indexOf((char)('0' + n));
            // NPCs are tried from 1 to 5, and the first one in this scene that Gl.inRange puts
            // within 2, 2 of the player talks; a null line means no talk.
            if(at >= 0 && Gl.inRange(px, py, at % 8, at / 8, 2, 2))
            {
                String line = Dialogue.nextLine(n);
                if(line == null)
                    return false;
                npc = n;
                shown = new String[] {"", line};
                view = TALK;
                return true;
            }
        }
        return false;
    }

    //对话结束后NPC进入下一状态；县官等水晶蝎，卓非凡等县官进入状态4
    private static void advance(int n)
    {
        int state = Dialogue.getState(n);
        // The NPC also stays in its state when findStateIndex gives 0 for the next state.
        if(Dialogue.findStateIndex(n, state + 1) == 0 || state == 2 && (n == 2 || n == 4 && Dialogue.getState(2) < 4))
            return;
        Dialogue.setState(n, state + 1);
    }

    private static void use(int id)
    {
        // The item leaves the bag first so that the old gear goes back in its place; a heal is
        // capped at 100.
        inventory.remove(id);
        if(id < 3)
        {
            life = Math.min(100, life + Inventory.getParams(id)[0]);
        }
        else if(id < 8)
        {
            int old = equippedWeapon;
            equippedWeapon = id;
            inventory.addMany(old, 1);
        }
        else
        {
            int old = equippedArmor;
            equippedArmor = id;
            inventory.addMany(old, 1);
        }
        cursor.total = Inventory.items.size();
        // The cursor is clamped to the new size: an emptied bag leaves index 0 with total 0, which
        // handleKey's confirm check then ignores.
        cursor.index = Math.max(0, Math.min(cursor.index, cursor.total - 1));
    }

    private static int attack()
    {
        return 10 + Inventory.getParams(equippedWeapon)[0];
    }

    private static int defence()
    {
        return Inventory.getParams(equippedArmor)[0];
    }

    private static void message(String first, String second)
    {
        shown = new String[] {first, second};
        view = MESSAGE;
    }

    //存档记录：场景、位置、生命、装备、NPC1-5的状态，之后是背包里各物品的代号
    private static void save()
    {
        int count = Inventory.items.size();
        // Eleven header bytes in the order of head, then one byte for each bag slot's id.
        byte[] record = new byte[11 + count];
        int[] head = {scene, px, py, life, equippedWeapon, equippedArmor, Dialogue.getState(1),
                      Dialogue.getState(2), Dialogue.getState(3), Dialogue.getState(4), Dialogue.getState(5)};
        for(int i = 0; i < 11; i ++)
            record[i] = (byte)head[i];
        for(int i = 0; i < count; i ++)
            record[11 + i] = (byte)((Slot)Inventory.items.elementAt(i)).getId();
        try
        {
            RecordStore store = RecordStore.openRecordStore("moonlegend", true);
            // One record is kept: the first save adds it and later saves overwrite record 1, the
            // id that RMS gives a store's first record.
            if(store.getNumRecords() == 0)
                store.addRecord(record, 0, record.length);
            else
                store.setRecord(1, record, 0, record.length);
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
    }

    private static boolean load()
    {
        byte[] record;
        try
        {
            RecordStore store = RecordStore.openRecordStore("moonlegend", false);
            record = store.getRecord(1);
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            // A missing store or record leaves all state as it was.
            return false;
        }
        scene = record[0];
        px = record[1];
        py = record[2];
        life = record[3];
        equippedWeapon = record[4];
        equippedArmor = record[5];
        // Bytes 6 to 10 hold the states of NPCs 1 to 5, and each byte from 11 adds one item back,
        // matching save's layout.
        for(int n = 1; n <= 5; n ++)
            Dialogue.setState(n, record[5 + n]);
        for(int i = 11; i < record.length; i ++)
            inventory.addMany(record[i], 1);
        return true;
    }
}
