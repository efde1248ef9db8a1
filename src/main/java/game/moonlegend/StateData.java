package game.moonlegend;

public class StateData
{
	int index;
    int count;
    int total;
    int level;
    boolean flag;
}
