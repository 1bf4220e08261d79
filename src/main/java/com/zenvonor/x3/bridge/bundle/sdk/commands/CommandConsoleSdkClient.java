package com.zenvonor.x3.bridge.bundle.sdk.commands;

import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * The Class CommandConsoleSdkClient.
 */
public class CommandConsoleSdkClient extends X3CommandConsoleBase {
    // ----------------------------------------------------------------------
    // Attributs classe.
    // ----------------------------------------------------------------------
    /** FORMAT property. */
    static final String PROPERTY_FORMAT = " - id=[%s] value=[%s]";
    /** FORMAT class. */
    static final String OBJECTCLASS_FORMAT = " - objectClass=[%s]";
    /** FORMAT class. */
    static final String CLASS_FORMAT = " - Class=[%s]";
    /** prefix cmde Sage. */
    static final String SAGE_CMDE_PREFIX = "CCommand";

    // ----------------------------------------------------------------------
    // Attributs objet.
    // ----------------------------------------------------------------------
    /** OSGI Bundle Context. */
    private BundleContext pBundleContext;
    /** Dernière instance créée de la console. */
    private static CommandConsoleSdkClient sCCommandConsoleMain = null;

    // ----------------------------------------------------------------------
    // Constantes.
    // ----------------------------------------------------------------------

    /** Titre command hhelp. */
    private static final String TITLE_METHOD_HHELP = "hhelp (hh)";
    /** Description un peu plus longue de cette commande */
    private static final String TEXT_METHOD_HHELP = "Specifics commands list.";

    // ----------------------------------------------------------------------
    // Public
    // ----------------------------------------------------------------------

    /**
     * Retourne la dernière instance créée de la console.
     *
     * @return instance de la console
     */
    public static CommandConsoleSdkClient getCommandConsoleMain() {
        return sCCommandConsoleMain;
    }

    // ----------------------------------------------------------------------
    // Constructeur.
    // ----------------------------------------------------------------------

    /**
     * Constructeur.
     * 
     * @param aBundleContext
     *            Bundle Context OSGI
     */
    public CommandConsoleSdkClient(BundleContext aBundleContext) {
        super();
        // The static field always points to the most recently constructed instance. It stays null
        // until one is built, and each new construction replaces it.
        sCCommandConsoleMain = this;
        pBundleContext = aBundleContext;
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
    public boolean _hh(CommandInterpreter aInterpreter) throws Exception {
        // Short name for hhelp. The console dispatches methods whose names start with an
        // underscore.
        return _hhelp(aInterpreter);
    }

    /**
     * Catalogues des commandes.
     * 
     * @param aInterpreter
     *            Interpreter OSGI
     * @return the boolean
     * @throws Exception
     *             the exception
     */
    public boolean _hhelp(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        logWriteCommand(TITLE_METHOD_HHELP);
        dumpCommandes();
        return true;
    }

    // ----------------------------------------------------------------------
    // Méthodes private.
    // ----------------------------------------------------------------------
    /**
     * Test si cette interface pour extend les commandes Osgi.
     * 
     * @param aCommandProvider
     *            classes a commandes
     * @return yes/no
     */
    private boolean isExtendsCommand(CommandProvider aCommandProvider) {
        // The test is on the class hierarchy, not on the registered service interface.
        return aCommandProvider instanceof X3CommandConsoleBase;
    }

    /**
     * Trace des commandes de toutes les classes à commandes.
     */
    private void dumpCommandes() {
        List<String> wList = new ArrayList<>();
        try {
            ServiceReference[] wServiceReferences = pBundleContext.getAllServiceReferences(CommandProvider.class
                    .getName(), null);
            // getAllServiceReferences returns null when no CommandProvider is registered. The loop
            // then throws, the Throwable handler prints the stack trace, and only the help
            // collected so far is written.
            for (ServiceReference wServiceReference : wServiceReferences) {
                CommandProvider wCommandProvider = (CommandProvider) pBundleContext
                        .getService(wServiceReference);
                // Only providers that extend X3CommandConsoleBase are listed, so the framework's
                // own command providers are left out. This console and CommandConsolePool are both
                // included.
                if (isExtendsCommand(wCommandProvider)) {
                    wList.add(wCommandProvider.getHelp());
                }
                pBundleContext.ungetService(wServiceReference);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        logWriteList(wList);
    }

    // ----------------------------------------------------------------------
    // Accesseurs sur les propriétés OSGI du container.
    // ----------------------------------------------------------------------

    /**
     * @return les propriétés liées au framework.
     * @param aFormat
     *            format de post property
     */
    public List<String> getFormatedFrameworkConf(String aFormat) {
        // Returns exactly nine lines in this fixed order, one per framework property, whether or
        // not each one is set.
        List<String> wList = new ArrayList<>();
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_BOOTDELEGATION));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_EXECUTIONENVIRONMENT));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_LANGUAGE));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_OS_NAME));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_OS_VERSION));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_PROCESSOR));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_SYSTEMPACKAGES));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_VENDOR));
        wList.add(getFormatedFrameworkProperty(aFormat,
                Constants.FRAMEWORK_VERSION));
        return wList;
    }

    private String getFormatedFrameworkProperty(String aFormat, String aId) {
        // aFormat must take two string arguments: the property id first, then its value. For
        // example, PROPERTY_FORMAT gives " - id=[org.osgi.framework.language] value=[en]". A
        // property that is not set is rendered as "null".
        return String.format(aFormat,
                aId, getFrameworkProperty(aId));
    }

    /**
     * @return Bundle Context
     */
    BundleContext getBundleContext() {
        return pBundleContext;
    }

    /**
     * @return paramètre de version du container.
     * @param aId
     *            identifiant du paramètre
     */
    private String getFrameworkProperty(final String aId) {
        // BundleContext.getProperty looks in the framework properties first and falls back to the
        // system properties.
        return getBundleContext().getProperty(aId);
    }

    // ----------------------------------------------------------------------
    // Doc sur les commandes
    // ----------------------------------------------------------------------

    @Override
    public String getHelp() {
        final StringBuilder wSB = new StringBuilder();
        addTitleHelpInSB(wSB, this.getClass().getSimpleName());
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, TITLE_METHOD_HHELP, TEXT_METHOD_HHELP);
        addNewLineHelpInSB(wSB);
        return wSB.toString();
    }

    public boolean yesIAmAnExtCommand() {
        return true;
    }
}
