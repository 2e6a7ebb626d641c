package ec.display.multijob;

import java.util.EventObject;

/**
 * Event passed to an EvolutionStateListener after an evolution run.
 */
public class EvolutionStateEvent extends EventObject 
{
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1508237868389423730L;
	
	public EvolutionStateEvent(Object source) {
		super(source);
	}

}
