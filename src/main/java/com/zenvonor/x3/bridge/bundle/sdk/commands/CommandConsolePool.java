package com.zenvonor.x3.bridge.bundle.sdk.commands;

import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The Class CommandConsolePool.
 */
public class CommandConsolePool extends X3CommandConsoleBase {
	
	/** Message for no service available. */
	private static final String SRV_NOT_AVAILABLE = "X3ServicePool is not available.";
	/** Bundle Context. */
	private BundleContext pContext;
	/** Pool service reference. */
	private ServiceReference pPoolRef;
	/** Pool service. */
	private IX3ServicePool pServicePool = null;

	/** Message pour aucun pool retrouvé. */
	static final String MESS_NO_POOL = "No one pool available.";
	/** Message pour aucune entrée de pool retrouvé.. */
	static final String MESS_NO_POOL_ENTRIE = "No one pool entrie available.";
	/** Message pour signaler que le nombre de paramètres d'enétrée est incorrect : deux. */
	static final String MESS_TWO_ARG_IN = "You must give two availables numerics arguments.";
	/** Message pour signaler que le nombre de paramètres d'enétrée est incorrect : un. */
	static final String MESS_ONE_ARG_IN = "You must give one available numeric argument.";
	
	/** Titre command poolids. */
	private static final String TITLE_METHOD_PIDS = "poolids (pids)";
	/** Description un peu plus longue de cette commande */
	private static final String TEXT_METHOD_PIDS = "Return list of availables pools.";
	/** Aide complémentaire */
	private static final String DETAILLED_METHOD_PIDS = "Doesn't needs any parameter.";
	/** Titre command poolEids. */
	private static final String TITLE_METHOD_PEIDS = "poolEids (peids)";
	/** Description un peu plus longue de cette commande */
	private static final String TEXT_METHOD_PEIDS = "Return list of availables entries of the pool.";
	/** Aide complémentaire */
	private static final String DETAILLED_METHOD_PEIDS = "Needs one numeric parameter : the pool ID.";
	/** Titre command poolEinfos. */
	private static final String TITLE_METHOD_PEI = "poolEinfos (pei)";
	/** Description un peu plus longue de cette commande */
	private static final String TEXT_METHOD_PEI = "Returns the informations of one entry of the pool.";
	/** Aide complémentaire */
	private static final String DETAILLED_METHOD_PEI = "Needs two numerics parameters : the pool ID and the entry ID.";
	/** Titre command poolEstate. */
	private static final String TITLE_METHOD_PES = "poolEstate (pes)";
	/** Description un peu plus longue de cette commande */
	private static final String TEXT_METHOD_PES = "Returns the state of one entry of the pool.";
	/** Aide complémentaire */
	private static final String DETAILLED_METHOD_PES = "Needs two numerics parameters : the pool ID and the entry ID.";

	/**
	 * Instantiates a new command console pool.
	 *
	 * @param aContext
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	public CommandConsolePool(BundleContext aContext) throws Exception {
		// The bundle context is only stored here. The pool service is looked up on the first
		// command, so this console can be built before the pool service is registered.
		super();
		pContext = aContext;
	}

	/**
	 * Retourne le service de pool.
	 * 
	 * @return IX3ServicePool
	 * @throws Exception
	 *             the exception
	 */
	private IX3ServicePool getServicePool() throws Exception {
		// Once a service has been obtained, this same instance is returned on every later call
		// while its registration lasts; once unregistered, the service is looked up again.
		if (pServicePool != null && pPoolRef != null && pPoolRef.getBundle() != null)
			return pServicePool;
		pPoolRef = pContext.getServiceReference(IX3ServicePool.class.getName());
		if (pPoolRef != null) {
			pServicePool = (IX3ServicePool) pContext.getService(pPoolRef);
			return pServicePool;
		} else
			throw new Exception(SRV_NOT_AVAILABLE);
	}

	// ----------------------------------------------------------------------
	// Commandes.
	// ----------------------------------------------------------------------

	/**
	 * Version courte de la commande.
	 * 
	 * @param aInterpreter
	 *            the interpreter
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _pids(CommandInterpreter aInterpreter) throws Exception {
		// The OSGi console invokes public methods whose names start with an underscore. This is
		// the short name for poolids.
		return _poolids(aInterpreter);
	}

	/**
	 * Version courte de la commande.
	 * 
	 * @param aInterpreter
	 *            the interpreter
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _peids(CommandInterpreter aInterpreter) throws Exception {
		return _poolEids(aInterpreter);
	}

	/**
	 * Version courte de la commande.
	 * 
	 * @param aInterpreter
	 *            the interpreter
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _pei(CommandInterpreter aInterpreter) throws Exception {
		return _poolEinfos(aInterpreter);
	}

	/**
	 * Version courte de la commande.
	 * 
	 * @param aInterpreter
	 *            the interpreter
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _pes(CommandInterpreter aInterpreter) throws Exception {
		return _poolEstate(aInterpreter);
	}

	/**
	 * Commande trace poolids.
	 * 
	 * @param aInterpreter
	 *            Interpreter OSGI
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _poolids(CommandInterpreter aInterpreter) throws Exception {
		try {
			setInterpreter(aInterpreter);
			ArrayList<String> wArgs = buildArgs(aInterpreter);
			if (isHelpAsked(wArgs)) {
				printText(getDetailedHelp(TITLE_METHOD_PIDS, TEXT_METHOD_PIDS, DETAILLED_METHOD_PIDS));
			} else {
				logWriteCommand(TITLE_METHOD_PIDS);
				logWrite(cmdeArgs2String(wArgs));
				poolsIds();
			}
		} catch (NullPointerException e) {
			logWrite(MESS_NO_POOL);
		}
		// Always returns true, including when only an error message was written.
		return true;
	}

	/**
	 * Commande trace poolEids.
	 * 
	 * @param aInterpreter
	 *            Interpreter OSGI
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _poolEids(CommandInterpreter aInterpreter) throws Exception {
		try {
			setInterpreter(aInterpreter);
			ArrayList<String> wArgs = buildArgs(aInterpreter);
			if (isHelpAsked(wArgs)) {
				printText(getDetailedHelp(TITLE_METHOD_PEIDS, TEXT_METHOD_PEIDS, DETAILLED_METHOD_PEIDS));
			} else {
				logWrite(TITLE_METHOD_PEIDS);
				logWrite(cmdeArgs2String(wArgs));
				poolEntriesIds(wArgs);
			}
		} catch (NullPointerException e) {
			logWrite(MESS_NO_POOL_ENTRIE);
		}
		return true;
	}

	/**
	 * Commande trace poolEinfos.
	 * 
	 * @param aInterpreter
	 *            Interpreter OSGI
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _poolEinfos(CommandInterpreter aInterpreter) throws Exception {
		// Unlike _poolids, there is no try block here. The argument and service errors are handled
		// inside poolEntriesInfos.
		setInterpreter(aInterpreter);
		ArrayList<String> wArgs = buildArgs(aInterpreter);
		if (isHelpAsked(wArgs)) {
			printText(getDetailedHelp(TITLE_METHOD_PEI, TEXT_METHOD_PEI, DETAILLED_METHOD_PEI));
		} else {
			logWriteCommand(TITLE_METHOD_PEI);
			logWrite(cmdeArgs2String(wArgs));
			poolEntriesInfos(wArgs);
		}
		return true;
	}

	/**
	 * Commande trace poolEstate.
	 * 
	 * @param aInterpreter
	 *            Interpreter OSGI
	 * @return the boolean
	 * @throws Exception
	 *             the exception
	 */
	public boolean _poolEstate(CommandInterpreter aInterpreter) throws Exception {
		setInterpreter(aInterpreter);
		ArrayList<String> wArgs = buildArgs(aInterpreter);
		if (isHelpAsked(wArgs)) {
			printText(getDetailedHelp(TITLE_METHOD_PES, TEXT_METHOD_PES, DETAILLED_METHOD_PES));
		} else {
			logWriteCommand(TITLE_METHOD_PES);
			logWrite(cmdeArgs2String(wArgs));
			poolEntriesState(wArgs);
		}
		return true;
	}

	// ----------------------------------------------------------------------
	// Méthodes pour les commandes.
	// ----------------------------------------------------------------------

	/**
	 * @return liste des pools disponibles.
	 * @throws Exception exception
	 */
	private List<String> getPoolsIds() throws Exception {
		return getServicePool().getPoolIds();
	}

	/**
	 * Retourne l'Id du pool.
	 * 
	 * @param aPoolId
	 *            numero du pool
	 * @return Id du pool
	 * @throws Exception the exception
	 */
	private String getPoolId(final int aPoolId) throws Exception {
		// The number the user types is a position in the list from getPoolIds, not the pool id
		// itself. It counts from 0, matching the "Pools(%d)" numbers printed by poolids. For
		// example, "pei 1 0" means the second pool listed. The list is fetched again on every
		// call, so its order has to stay the same between listing and use.
		int wI = 0;
		for (String wId : getPoolsIds()) {
			if (aPoolId == wI)
				return wId;
			wI++;
		}
		// A negative or too-large position does not fail here. This placeholder is passed on to
		// the service as if it were a real pool id.
		return "???";
	}

	/**
	 * @param aPoolId id pool
	 * @return liste des entrees du pool.
	 * @throws Exception exception
	 */
	private List<String> getPoolEntriesIds(final int aPoolId) throws Exception {
		return getServicePool().getPoolEntriesIds(getPoolId(aPoolId));
	}

	/**
	 * Retourne l'Id de l'entrée du pool.
	 * 
	 * @param aPoolId
	 *            Id du Pool
	 * @param aPoolEntryId
	 *            Id de l'entrée du Pool
	 * @return Id de'entrée du pool
	 * @throws Exception
	 *             the exception
	 */
	private String getPoolEntryId(final int aPoolId, final int aPoolEntryId) throws Exception {
		// Same position lookup as getPoolId, applied to the entries of the pool at position
		// aPoolId. It returns the same placeholder when the entry position is out of range.
		int wI = 0;
		for (String wId : getPoolEntriesIds(aPoolId)) {
			if (aPoolEntryId == wI)
				return wId;
			wI++;
		}
		return "???";
	}

	//=========================================================================================================================
	// Private methods for command.
	//=========================================================================================================================
	/**
	 * Informations de cette entrée de pool.
	 * 
	 * @param aArgs
	 *            argument
	 * @throws Exception
	 *             the exception
	 */
	private void poolEntriesInfos(List<String> aArgs) throws Exception {
		// Every failure is caught here and reported as the two-argument message. That includes a
		// missing argument, a non-numeric argument, a missing pool service and any error from the
		// service itself. Arguments beyond the first two are ignored.
		try {
			logWrite(TITLE_METHOD_PEI);
			final int wPoolId = Integer.parseInt(aArgs.get(0));
			final int wPoolEntryId = Integer.parseInt(aArgs.get(1));
			logWrite(getServicePool().getPoolEntriesInfo(getPoolId(wPoolId), getPoolEntryId(wPoolId, wPoolEntryId)));
		} catch (Throwable e) {
			logWrite(MESS_TWO_ARG_IN);
		}
	}

	/**
	 * Etat de cette entrée de pool.
	 * 
	 * @param aArgs
	 *            argument
	 * @throws Exception
	 *             the exception
	 */
	private void poolEntriesState(List<String> aArgs) throws Exception {
		// Same argument handling as poolEntriesInfos. Any failure, including one raised by the
		// service, is shown as the two-argument message.
		try {
			logWrite(TITLE_METHOD_PES);
			final int wPoolId = Integer.parseInt(aArgs.get(0));
			final int wPoolEntryId = Integer.parseInt(aArgs.get(1));
			logWrite(getServicePool().getPoolState(getPoolId(wPoolId), getPoolEntryId(wPoolId, wPoolEntryId)));
		} catch (Throwable e) {
			logWrite(MESS_TWO_ARG_IN);
		}
	}

	/**
	 * Catalogue des pools disponibles.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void poolsIds() throws Exception {
		// The printed index is the position that peids, pei and pes expect as their pool argument.
		int wI = 0;
		for (String wId : getPoolsIds()) {
			logWrite("Pools(%d)=[%s]", wI, wId);
			wI++;
		}
	}

	/**
	 * Catalogue des entrées disponibles pour le pool.
	 * 
	 * @param aArgs
	 *            arguments
	 * @throws Exception
	 *             the exception
	 */
	private void poolEntriesIds(List<String> aArgs) throws Exception {
		// Any failure, not only a bad or missing first argument, is reported as the one-argument
		// message. Extra arguments are ignored.
		try {
			final int wPoolId = Integer.parseInt(aArgs.get(0));
			int wI = 0;
			for (String wId : getPoolEntriesIds(wPoolId)) {
				logWrite("Pool entry(%d)=[%s]", wI, wId);
				wI++;
			}
		} catch (Throwable e) {
			logWrite(MESS_ONE_ARG_IN);
		}
	}

	@Override
	public String getHelp() {
		final StringBuilder wSB = new StringBuilder();
		addTitleHelpInSB(wSB, this.getClass().getSimpleName());
		addNewLineHelpInSB(wSB);
		addOneCmdHelpInSB(wSB, TITLE_METHOD_PIDS, TEXT_METHOD_PIDS);
		addNewLineHelpInSB(wSB);
		addOneCmdHelpInSB(wSB, TITLE_METHOD_PEIDS, TEXT_METHOD_PEIDS);
		addNewLineHelpInSB(wSB);
		addOneCmdHelpInSB(wSB, TITLE_METHOD_PEI, TEXT_METHOD_PEI);
		addNewLineHelpInSB(wSB);
		addOneCmdHelpInSB(wSB, TITLE_METHOD_PES, TEXT_METHOD_PES);
		addNewLineHelpInSB(wSB);
		return wSB.toString();
	}

	public boolean yesIAmAnExtCommand() {
		return true;
	}

}
