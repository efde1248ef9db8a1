/*
 * Plays NPC dialogue from one table, in which marker lines named NPC<n>state<s> and a final END
 * line split the text. nextLine finds the marker for an NPC's current state in npcStates and picks
 * the next boundary. It then returns one line per call until it reaches that boundary, where it
 * returns endMarker. stopIndex, lineIndex and active persist between calls, so one dialogue runs
 * over many calls; states change only through setState or reset.
 */
package game.moonlegend;

public class Dialogue
{
	//对话状态数据
	static int[] npcStates = new int[8];//存放各npc当前的控制码（state），比如：NPC1state1,state的当前数值

	/**
	 * stopIndex and lineIndex are positions in the lines table, and 0 means no dialogue is in
	 * progress.
	 */
	static int stopIndex = 0;
	static int lineIndex = 0;
	
    private static boolean active   = false;
    public static String endMarker = "IS_OVER";
    
    
    /**
     * Empty strings here are returned as ordinary lines; only marker lines bound a dialogue.
     */
    static String[] lines =
        {
            "", "NPC1state1",

            "旺 才:你就是那个杀",
            "人犯,一看就知道了。",
            "杨影枫：什么叫一看", "就知道了。",
            "旺 才:瞧你那长相,", "五大三粗，虎背熊",
            "腰一看就不是好人。", "",

            "杨影枫：你……", "", "旺  才：像我这样的", "一看就是良民。",
            "杨影枫：哇呀呀～嘘",
            "不跟你一般见识。", "NPC1state2",
            "旺才:别靠近我,杀人", "犯。", 

            "NPC2state1", "县官:堂下何人,报", "上名来。",
            "杨影枫:草民杨影枫", "见过县老爷。",
            "县官:看你也是知", "书懂理之人,为何偏",
            "要干杀人劫财的勾当",
            "杨影枫:张仲天并非",
            "草民所杀，请县老爷", "明察。",
            "县官:行了,行了,", "不就一条人命嘛,听",
            "说你有一身好武艺，",
            "你若能帮我去老树林",
            "找到水晶蝎，这件事", "就算了。如何？",
            
            "杨影枫：……", 
            
            "NPC2state2", "县官：还不快去！", 
            
            
            "", "NPC2state3", "杨影枫：这是你要的", "水晶蝎。",
            "县官：“太好了，快", "拿过来”",
            "…瞅瞅…再瞅瞅…",
            "杨影枫：你在看什么", "？”",
            "县官：听说这玩意", "儿大补，我瞧瞧。",
            "杨影枫：你这狗官气", "死我了,今天不揍",
            "你一顿,实难咽下这", "口恶气。",
            "县官:救命呀,啊～", "，痛～,壮士爷爷饶命",
            "小官再也不敢了。",
            "杨影枫:狗官如果胆敢",
            "再贪赃枉法,下次必取", "你项上人头。",
            "县官:小官再不敢了。", 
            
            
            "NPC2state4", "县官：壮士慢走，壮", "士走好。",
            
            "NPC3state1", "掌柜：“欢迎欢迎，", "要点什么？”",
            "NPC3state2","", "",
            "NPC4state1", "卓非凡:到底哪位是",
            "杨影枫？","NPC4state2",
            "卓非凡:阁下可是杨", "影枫？", "杨影枫:正是本人，",
            "你是……？", "卓非凡:鄙人藏剑山", "庄卓非凡,久仰杨兄",
            "杨影枫:哦?久仰久仰","卓非凡:呵呵，小弟", "想请杨兄到府上一聚",
            ",不知杨兄可否赏光。",
            
            
            
            "杨影枫:卓公子客气", ",我现在有事要去老", "树林，忙完后再去", "府上拜访如何？",
            "卓非凡:好,一言为定",
            "我在家中敬候杨兄。","NPC4state3",
            "杨影枫:卓公子我来", "了。", "卓非凡:杨兄你终于", "来了,小弟敬候多时了",
            
            "杨影枫:卓公子客气,", "不知叫在下来此有何", "见教。",
            "卓非凡:杨兄果然坦", "直,弟也就不再隐瞒",
            "杨影枫:卓兄请明说", 
            
            "卓非凡:兄弟这次请", "杨兄来是希望杨兄", "能帮兄弟去寒波谷",
            "取一本书。",
            "杨影枫:哦?什么书",
            ",能令卓兄如此在意", 
            
            "卓非凡:此书乃是先",
            "人遗留之物,不小心","遗失。后得知谷内有", "一位紫轩姑娘知道", "下落,可是因为兄", "弟去时内心焦急,冲",
            "撞了她，所以……唉！",
            
            "杨影枫:原来如此,不", "知寒波谷在何处？",
            "卓非凡:多谢杨兄,", "老树林中的太极图",
            "就是寒波谷入口。",
            "杨影枫:好,我现在", "就去。",
            "卓非凡:杨兄此去", "可能危险重重,此", "剑法就赠与杨兄防", "身吧。", 
            
            "NPC4state4",
            "卓非凡:杨兄千万", "小心,速去速回。",
            
            "NPC5state1", 

            "杨影枫:请问姑娘，","可否认识紫轩？",
            "紫轩:不知公子找紫", "轩何事？",
            "杨影枫:我一位朋友", "丢失了一本书,听说",
            "紫轩姑娘知道下落.",
            
            "紫轩:可是卓非凡叫",
            "你来的？", "杨影枫:是。",
            "紫轩:你所要找的书",
            "在太极石阵之内，","里面锁避了众多妖", "魔，凶险异常，公","子还是回去吧。",
            
            "杨影枫:我以答应", "卓兄,怎能反悔.",

            "早已知道公子，公子",
            "紫轩:唉!公子既然一", "定要去，就让紫轩送", "公子进去吧。", "",
            

            "NPC5state2",
            "紫轩：让紫轩送公子",
             "一程吧。",
            "END"
          

        };
    


    public static String nextLine(int npcId)
    {
        if(!active)
        {

             // While active is set this lookup is skipped, so a call made for another NPC
             // continues the dialogue already running.
             lineIndex = findStateIndex(npcId,npcStates[npcId]);

            // The boundary is the same NPC's next state marker, else the next NPC's first marker,
            // else END. Only state + 1 is checked.
            if(0==lineIndex)//如果当前的state没有对话
            {
                return null;
            }
            else if(0==findStateIndex(npcId,npcStates[npcId]+1))//如果当前（state+1）没有对话
            {
                if(0==findStateIndex(npcId+1,1))//检查下一个NPC的初始state是否有对话
                {
                   if(0==findStateIndex(88,0))//如果也找不到END行，返回null
                   {
                       return null;
                   }
                   else//否则以END行作为当前对话的结束行
                   {
                       stopIndex = findStateIndex(88,0);//88表示findStateIndex方法里的变量npcId为88，下同
                   }
                }
                else
                {
                	// NPC1 in state 2 has no NPC1state3 marker, so its dialogue stops at the
                	// NPC2state1 marker.
                	stopIndex = findStateIndex(npcId + 1,1);
                }
            }
            else
            {
            	stopIndex = findStateIndex(npcId,npcStates[npcId]+1);
            }

            active = true;
          
        }

        // Incrementing first means the marker line itself is never returned.
        lineIndex++;
  
        if(lineIndex == stopIndex)
        {
            // Resetting here makes the next call start a fresh lookup from the NPC's current
            // state.
            stopIndex = 0;
            lineIndex = 0;
            active = false;

            return endMarker;
        }

        return lines[lineIndex];
    }
    

        public static int findStateIndex(int npcId, int state)
            {
                String key = null;
                if(npcId==88)
                {
                    key = "END";
                }

                else
                {
                    // For 2 and 1 the key is NPC2state1.
                    key = "NPC" + npcId + "state" + state;
                }

               
                // The scan starts at 1 because index 0 is never a marker, which lets 0 stand for
                // not found; the first match wins.
                for(int i = 1; i < lines.length; i++)
                {
                    if(key.equals(lines[i]))
                    {
                        return i;
                    }
                }

                return 0;
            }


    public static void setState(int npcId, int state)
    {
        // npcId indexes an 8-entry array, so valid ids are 0 to 7.
        npcStates[npcId] = state;
    }

    public static int getState(int npcId)
    {
        return npcStates[npcId];
    }

   
    public void reset()
    {
        // NPCs 1 to 7 all go back to state 1, while entry 0 keeps its value.
        for(int i = 1; i < 8; i ++)
            npcStates[i] = 1;

        stopIndex = lineIndex = 0;
        active = false;
    }
    
 
}
