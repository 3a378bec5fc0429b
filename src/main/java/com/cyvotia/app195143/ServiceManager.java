package com.cyvotia.app195143;

import android.content.Context;

import com.cyvotia.app195143.component.AdsComponent;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.component.AppComponent;
import com.cyvotia.app195143.component.CompatComponent;
import com.cyvotia.app195143.component.ConfigComponent;
import com.cyvotia.app195143.component.ConnectivityComponent;
import com.cyvotia.app195143.component.DatabaseComponent;
import com.cyvotia.app195143.component.DisplayComponent;
import com.cyvotia.app195143.component.ErrorReportingComponent;
import com.cyvotia.app195143.component.FeedComponent;
import com.cyvotia.app195143.component.ImageCacheComponent;
import com.cyvotia.app195143.component.MessageDispatcherComponent;
import com.cyvotia.app195143.component.NavigationComponent;
import com.cyvotia.app195143.component.SessionComponent;
import com.cyvotia.app195143.component.ViewSwitcherComponent;
import com.cyvotia.app195143.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton that registers the application's components under fixed ids and forwards
 * the lifecycle calls to them in registration order (destruction in reverse order).
 */
public final class ServiceManager implements AppComponent
{

	/**
	 * Eagerly created, so getInstance never sees a null instance.
	 */
	private static ServiceManager instance = new ServiceManager();
	/**
	 * The key names do not match the component types stored under them, so the typed getters below
	 * are the reference for what each key holds.
	 */
	public static int AUDIO_KEY = 10;
	private static int SOCIAL_KEY = 20;
	private static int ANALYTICS_KEY = 30;
	private static int NAVIGATION_KEY = 40;
	private static int NOTIFICATION_KEY = 50;
	private static int NETWORK_KEY = 60;
	private static int LAYOUT_KEY = 70;
	private static int HEADER_KEY = 80;
	private static int MENU_KEY = 90;
	private static int ADS_KEY = 100;
	private static int SESSION_KEY = 110;
	private static int LOGIN_KEY = 120;
	private static int CACHE_KEY = 130;
	private static int THEME_KEY = 140;

	// This map holds references to the various services mapped to their unique id
	private Map services = new TreeMap();

	// These lists hold references to our services in order so that we can call create and destroy in predictable order
	private List creationOrder = Collections.synchronizedList( new LinkedList() );
	/**
	 * Filled only by start(), as the reverse of creationOrder.
	 */
	private List destroyOrder = Collections.synchronizedList( new LinkedList() );

	// Whether the ServiceManager has yet created and registered its services
	private boolean initialized = false;

	// Returns the instance, registering the services on first use
	public static ServiceManager getInstance()
	{
		// This check is not synchronized, so two threads calling at the same time can both
		// register and add duplicate entries to creationOrder.
		if ( instance.initialized )
		{
			return instance;
		}
		else
		{
			ServiceManager manager = instance;
			// Registration order here sets the order of start() and the lifecycle calls. CACHE_KEY
			// is registered before NETWORK_KEY, so the order does not follow the key values.
			instance.register( AUDIO_KEY, new AnalyticsComponent() );
			instance.register( SOCIAL_KEY, new DisplayComponent() );
			instance.register( ANALYTICS_KEY, new ConfigComponent() );
			instance.register( NAVIGATION_KEY, new CompatComponent() );
			instance.register( NOTIFICATION_KEY, new ImageCacheComponent() );
			instance.register( CACHE_KEY, new DatabaseComponent() );
			instance.register( NETWORK_KEY, new MessageDispatcherComponent() );
			instance.register( LAYOUT_KEY, new NavigationComponent() );
			instance.register( HEADER_KEY, new AdsComponent() );
			instance.register( MENU_KEY, new ErrorReportingComponent() );
			instance.register( ADS_KEY, new ViewSwitcherComponent() );
			instance.register( SESSION_KEY, new SessionComponent() );
			instance.register( LOGIN_KEY, new ConnectivityComponent() );
			instance.register( THEME_KEY, new FeedComponent() );

			// Set only after every register call, and cleared again by stop(), so the next
			// getInstance after a stop builds fresh components.
			manager.initialized = true;
			return instance;
		}
	}

	// Private constructor for singleton pattern
	private ServiceManager()
	{
	}

	// The service manager is always required
	@Override
	public final boolean isRequired()
	{
		return true;
	}

	/**
	 * Convenience methods for getting at the various components registered with the ServiceManager
	 * @return The requested component
	 */
	public final AnalyticsComponent getAudio()
	{
		return (AnalyticsComponent)getService( AUDIO_KEY );
	}

	public final DisplayComponent getSocial()
	{
		return (DisplayComponent)getService( SOCIAL_KEY );
	}

	public final ConfigComponent getAnalytics()
	{
		return (ConfigComponent)getService( ANALYTICS_KEY );
	}

	public final CompatComponent getNavigation()
	{
		return (CompatComponent)getService( NAVIGATION_KEY );
	}

	public final ImageCacheComponent getNotification()
	{
		return (ImageCacheComponent)getService( NOTIFICATION_KEY );
	}

	public final MessageDispatcherComponent getNetwork()
	{
		return (MessageDispatcherComponent)getService( NETWORK_KEY );
	}

	public final NavigationComponent getLayout()
	{
		return (NavigationComponent)getService( LAYOUT_KEY );
	}

	public final AdsComponent getHeader()
	{
		return (AdsComponent)getService( HEADER_KEY );
	}

	public final ErrorReportingComponent getMenu()
	{
		return (ErrorReportingComponent)getService( MENU_KEY );
	}

	public final ViewSwitcherComponent getAds()
	{
		return (ViewSwitcherComponent)getService( ADS_KEY );
	}

	public final ConnectivityComponent getLogin()
	{
		return (ConnectivityComponent)getService( LOGIN_KEY );
	}

	public final DatabaseComponent getCache()
	{
		return (DatabaseComponent)getService( CACHE_KEY );
	}

	public final FeedComponent getTheme()
	{
		return (FeedComponent)getService( THEME_KEY );
	}

	/**
	 * Registers a service under the given id and appends it to the creation order.
	 *
	 * @param stableId stable id representing the service
	 * @param service  the service to be registered
	 */
	private void register( int stableId, AppComponent service )
	{
		// A repeated id replaces the map entry, but the list keeps both objects, so the replaced
		// one is still started and stopped.
		services.put( Integer.valueOf( stableId ), service );
		creationOrder.add( service );
	}

	/**
	 * This method returns the service with the associated id.  The services are created using the private register method.
	 *
	 * @param id The unique ID of the service to return
	 * @return The requested service
	 */
	public final AppComponent getService( int id )
	{
		return (AppComponent)services.get( Integer.valueOf( id ) );
	}

    /**
     * Creates each required service in the order defined in the creationOrder list and prepares the reverse order for destruction.
     *
     * @param context The Android context that needs the ServiceManager
     */
	@Override
	public final synchronized void start( Context context )
	{
		// Rebuilt on every start so stop() tears down in exactly the reverse order of the creation
		// that just ran.
		destroyOrder.clear();
		destroyOrder.addAll( creationOrder );
		Collections.reverse( destroyOrder );

		for ( Iterator i = creationOrder.iterator(); i.hasNext(); )
		{
			AppComponent appcomponent = (AppComponent)i.next();

			// An exception from one component is reported and does not stop the others from
			// starting.
			try
			{
				if ( appcomponent.isRequired() )
				{
					AnalyticsComponent.getTracker().log( (new StringBuilder( "Creating " )).append( appcomponent.getClass().getSimpleName() ).toString() );
					appcomponent.start( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}

		AnalyticsComponent.getTracker().log( "System Manager Created" );
	}

    /**
     * Destroys each required service in the destroy order, then clears the registrations.
     *
     * @param context The Android context that was using the ServiceManager
     */
	@Override
	public final synchronized void stop( Context context )
	{
		// Only components in destroyOrder are stopped; if start() never ran, this list is empty
		// and no component is stopped.
		Iterator i = destroyOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent appcomponent = (AppComponent)i.next();
			try
			{
				if ( appcomponent.isRequired() )
				{
					AnalyticsComponent.getTracker().log( (new StringBuilder( "Destroying " )).append( appcomponent.getClass().getSimpleName() ).toString() );
					appcomponent.stop( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}
		while ( true );
		// Clearing the registrations makes getService return null until getInstance registers the
		// components again.
		services.clear();
		creationOrder.clear();
		initialized = false;
		AnalyticsComponent.getTracker().log( "System Manager Destroyed" );
	}

    /**
     * Forwards onEnter to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onEnter( Context context )
	{
		// Goes through components in creation order; a failure is reported and the loop moves on
		// to the next component.
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent appcomponent = (AppComponent)i.next();
			try
			{
				if ( appcomponent.isRequired() )
				{
					appcomponent.onEnter( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}
		while ( true );
	}

    /**
     * Forwards onExit to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onExit( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent appcomponent = (AppComponent)i.next();
			try
			{
				if ( appcomponent.isRequired() )
				{
					appcomponent.onExit( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}
		while ( true );
	}

    /**
     * Forwards onHide to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onHide( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent appcomponent = (AppComponent)i.next();
			try
			{
				if ( appcomponent.isRequired() )
				{
					appcomponent.onHide( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}
		while ( true );
	}

    /**
     * Forwards onShow to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onShow( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent appcomponent = (AppComponent)i.next();
			try
			{
				if ( appcomponent.isRequired() )
				{
					appcomponent.onShow( context );
				}
			}
			catch ( Exception exception1 )
			{
				ErrorReporter.report( exception1 );
			}
		}
		while ( true );
	}
}
