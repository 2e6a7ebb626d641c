package ec.display.multijob;

/**
 * Listener notified after an evolution run.
 */
public interface EvolutionStateListener 
{	
	void postEvolution(EvolutionStateEvent evt);
}
